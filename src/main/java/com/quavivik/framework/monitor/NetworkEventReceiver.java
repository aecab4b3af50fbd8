/*
 * Reads the active network once for each connectivity broadcast and hands the same NetworkInfo to
 * every listener in turn.
 */
package com.quavivik.framework.monitor;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells the {@link NetworkListener}s the active network after each connectivity change.
 */
public class NetworkEventReceiver extends SystemEventReceiver<NetworkListener> {

	public NetworkEventReceiver(SystemEventManager manager)
	{
		super(manager);
	}

	@Override
	public IntentFilter getIntentFilter() {
		return new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// This is null when the service is unavailable or there is no active network, and
		// listeners receive that null as is, so they must handle it.
		NetworkInfo networkInfo = manager == null ? null : manager.getActiveNetworkInfo();
		for (NetworkListener listener : listeners)
		{
			listener.onNetworkChanged(networkInfo);
		}
	}
}
