/*
 * Reconnects through the ConnectionManager singleton when packages change. A removal reconnects at
 * once. An add or a replace posts a DelayedReconnectTask to run 10 seconds later. Each broadcast
 * stores its Context, and the static getContext exposes it to code that holds the receiver.
 */
package com.quavivik.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import o.ConnectionManager;
import o.DelayedReconnectTask;
import com.quavivik.pushservice.utils.ABCLogger;

public class PackageChangeBroadcastReceiver extends BroadcastReceiver {
	public final static String PACKAGE_ADDED_ACTION = "android.intent.action.PACKAGE_ADDED";
	public final static String PACKAGE_REMOVED_ACTION = "android.intent.action.PACKAGE_REMOVED";
	public final static String PACKAGE_REPLACED_ACTION = "android.intent.action.PACKAGE_REPLACED";

	private Context context = null;

	public static Context getContext(PackageChangeBroadcastReceiver receiver) {
		return receiver.context;
	}

	/**
	 * Created when the receiver is constructed, so it uses the Looper of that thread.
	 */
	private Handler handler = new Handler();

	private Runnable delayedReconnect = new DelayedReconnectTask(this);

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;

		String action = intent.getAction();
		if (action.equals(PACKAGE_ADDED_ACTION)) {
			// reconnect with a delay
			scheduleReconnect();
		} else if (action.equals(PACKAGE_REMOVED_ACTION)) {
			// reconnect immediately
			buildConnection();
		} else if (action.equals(PACKAGE_REPLACED_ACTION)) {
			// reconnect with a delay
			scheduleReconnect();
		}
	}

	private void scheduleReconnect() {
		// 10 * 1000 ms is 10 s. Handler.postDelayed does not replace an earlier pending post, so
		// two quick broadcasts queue the same Runnable twice.
		handler.postDelayed(delayedReconnect, 10 * 1000);
	}

	private void buildConnection() {
		ABCLogger.i("=============try to buildAConnection ");
		// Uses the Context saved at the top of onReceive.
		ConnectionManager.getInstance(this.context).connect(false);
	}
}
