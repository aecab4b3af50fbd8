package sdk.quavivik.analytics.data;

/**
 * Holder of type 0, whose keys come from DataKeys.KEYS_COMMON.
 */
public class CommonInfoHolder extends InfoHolder{
	
	public CommonInfoHolder(){
		super(0);
	}
}
