/*
 * Maps an integer data type to an InfoHolder subclass tagged with that type. The client type
 * yields one shared instance; every other known type yields a fresh holder.
 */
package sdk.quavivik.analytics.data;

import sdk.quavivik.analytics.constants.DataKeys;

public class AbalyticsDataFactory {

	public static InfoHolder creatData(int type){
		InfoHolder rt = null;
		switch(type){
		case DataKeys.DATA_TYPE_COMMON:
			rt = new CommonInfoHolder();
			break;
		case DataKeys.DATA_TYPE_CLIENT:
			// Returns the lazily created singleton, so values set on it are seen by every caller.
			rt = ClientInfoHolder.getInstance();
			break;
		case DataKeys.DATA_TYPE_EVENT:
			rt = new EventInfoHolder();
			break;
		case DataKeys.DATA_TYPE_ACTIVITY:
			rt = new ActivityInfoHolder();
			break;
		case DataKeys.DATA_TYPE_ERROR:
			rt = new ErrorInfoHolder();
			break;
		case DataKeys.DATA_TYPE_BATCH:
			rt = new BatchInfoHolder();
			break;
		case DataKeys.DATA_TYPE_LOGCONFIG:
			rt = new LogConfigInfoHolder();
			break;
		}
		// Stays null when the type matches no case.
		return rt;
	}
}
