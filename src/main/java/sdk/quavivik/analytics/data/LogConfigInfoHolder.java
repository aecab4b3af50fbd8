/*
 * Holds keyed values tagged with the log config data type.
 */
package sdk.quavivik.analytics.data;

import sdk.quavivik.analytics.constants.DataKeys;

public class LogConfigInfoHolder extends InfoHolder{
	public LogConfigInfoHolder(){
		super(DataKeys.DATA_TYPE_LOGCONFIG);
	}
}
