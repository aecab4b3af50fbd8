package sdk.quavivik.analytics.data;

/**
 * Holder of type 2, whose keys come from DataKeys.KEYS_EVENT.
 */
public class EventInfoHolder extends InfoHolder{
	public EventInfoHolder(){
		super(2);
	}
}
