package sdk.quavivik.analytics.data;

/**
 * Holder of type 5, whose keys come from DataKeys.KEYS_BATCH.
 */
public class BatchInfoHolder extends InfoHolder{
	public BatchInfoHolder(){
		super(5);
	}
}
