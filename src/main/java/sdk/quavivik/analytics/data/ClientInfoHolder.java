/*
 * Keeps one lazily created holder tagged with the client data type. It is reached only through
 * getInstance because the constructor is private.
 */
package sdk.quavivik.analytics.data;

import sdk.quavivik.analytics.constants.DataKeys;

public class ClientInfoHolder extends InfoHolder{
	private static ClientInfoHolder sInstance;
	
	public static ClientInfoHolder getInstance(){
		if (sInstance == null) {
			sInstance = new ClientInfoHolder();
		}
		return sInstance;
	}
	
	private ClientInfoHolder(){
		super(DataKeys.DATA_TYPE_CLIENT);
	}
}
