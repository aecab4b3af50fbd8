package sdk.quavivik.analytics.data;

/**
 * Holder of type 6, whose keys come from DataKeys.KEYS_LOGCONFIG.
 */
public class LogConfigInfoHolder extends InfoHolder{
	public LogConfigInfoHolder(){
		super(6);
	}
}
