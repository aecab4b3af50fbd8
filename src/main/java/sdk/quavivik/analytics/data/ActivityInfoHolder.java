/*
 * Holds keyed values tagged with the activity data type.
 */
package sdk.quavivik.analytics.data;

import sdk.quavivik.analytics.constants.DataKeys;

public class ActivityInfoHolder extends InfoHolder{
	public ActivityInfoHolder(){
		super(DataKeys.DATA_TYPE_ACTIVITY);
	}
}
