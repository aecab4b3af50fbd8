/*
 * Holds keyed values tagged with the common data type.
 */
package sdk.quavivik.analytics.data;

import sdk.quavivik.analytics.constants.DataKeys;

public class CommonInfoHolder extends InfoHolder{
	
	public CommonInfoHolder(){
		super(DataKeys.DATA_TYPE_COMMON);
	}
}
