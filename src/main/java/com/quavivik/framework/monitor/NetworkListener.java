/*
 * Callback receiving a NetworkInfo on network changes, added through SystemEventManager.
 */
package com.quavivik.framework.monitor;

import android.net.NetworkInfo;

public interface NetworkListener {
	public void onNetworkChanged(NetworkInfo targetNetworkInfo);
}
