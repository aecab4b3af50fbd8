/*
 * Holds keyed values tagged with the batch data type.
 */
package sdk.quavivik.analytics.data;

import sdk.quavivik.analytics.constants.DataKeys;

public class BatchInfoHolder extends InfoHolder{
	public BatchInfoHolder(){
		super(DataKeys.DATA_TYPE_BATCH);
	}
}
