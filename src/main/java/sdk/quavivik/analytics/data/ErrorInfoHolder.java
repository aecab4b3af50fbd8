/*
 * Holds keyed values tagged with the error data type.
 */
package sdk.quavivik.analytics.data;

import sdk.quavivik.analytics.constants.DataKeys;

public class ErrorInfoHolder extends InfoHolder{

	public ErrorInfoHolder(){
		super(DataKeys.DATA_TYPE_ERROR);
	}
}
