/*
 * Answers boot, connectivity-change, user-present, media mount and unmount, and its own refresh
 * broadcast by asking the ConnectionManager singleton to connect(false). Any exception raised
 * while handling is caught and printed, so it never leaves onReceive.
 */
package com.quavivik.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import o.ConnectionManager;

public class NormalBroadcastReceiver extends BroadcastReceiver {
	public final static String CONNECTIVITY_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";

	public final static String REFRESH_ACTION = "android.intent.HJ_REFRESH_PUSHSERVICE";

	/**
	 * Set at the start of every onReceive; reconnect reads it, so it must not be called before
	 * that assignment.
	 */
	private Context context = null;

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		try {
			String action = intent.getAction();
			// Both branches call reconnect; the second only groups the media actions apart.
			if (action.equals(Intent.ACTION_BOOT_COMPLETED) || action.equals(CONNECTIVITY_CHANGE_ACTION) || action.equals(REFRESH_ACTION) || action.equals(Intent.ACTION_USER_PRESENT)) {
				reconnect();
			} else if (action.equals(Intent.ACTION_MEDIA_MOUNTED) || action.equals(Intent.ACTION_MEDIA_UNMOUNTED)) {
				reconnect();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void reconnect() {
		ConnectivityManager connectivityManager = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null connectivity service skips the connect; the manager is otherwise unused.
		if (connectivityManager == null) {
			return;
		}

		ConnectionManager.getInstance(this.context).connect(false);
	}

}
