package sdk.quavivik.analytics.data;

/**
 * Holder of type 4, whose keys come from DataKeys.KEYS_ERRORLOG.
 */
public class ErrorInfoHolder extends InfoHolder{

	public ErrorInfoHolder(){
		super(4);
	}
}
