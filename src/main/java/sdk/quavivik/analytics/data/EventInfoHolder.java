/*
 * Holds keyed values tagged with the event data type.
 */
package sdk.quavivik.analytics.data;

import sdk.quavivik.analytics.constants.DataKeys;

public class EventInfoHolder extends InfoHolder{
	public EventInfoHolder(){
		super(DataKeys.DATA_TYPE_EVENT);
	}
}
