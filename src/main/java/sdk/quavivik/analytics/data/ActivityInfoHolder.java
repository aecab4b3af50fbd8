package sdk.quavivik.analytics.data;

/**
 * Holder of type 3, whose keys come from DataKeys.KEYS_ACTIVITYLOG.
 */
public class ActivityInfoHolder extends InfoHolder{
	public ActivityInfoHolder(){
		super(3);
	}
}
