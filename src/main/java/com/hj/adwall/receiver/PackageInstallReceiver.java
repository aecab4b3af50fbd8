/*
 * Reacts to package install and uninstall broadcasts. For each one it calls
 * SpreadUtils.ClearAppinstalledList(), logs the package data string, and posts MSG_REFRESH_BUBBLES
 * to the handler supplied at construction.
 */
package com.hj.adwall.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.hj.adwall.ADWallActivity;
import com.hj.adwall.utils.SpreadUtils;

public class PackageInstallReceiver extends BroadcastReceiver {

	private Handler handler;

	public PackageInstallReceiver(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Both branches do the same work. An intent with any other action does nothing.
		if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
			SpreadUtils.ClearAppinstalledList();
			Log.d("PackageInstallReceiver", "Install :" + intent.getDataString());
			handler.sendEmptyMessage(ADWallActivity.MSG_REFRESH_BUBBLES);
		}
		if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
			SpreadUtils.ClearAppinstalledList();
			Log.d("PackageInstallReceiver", "Uninstall :" + intent.getDataString());
			handler.sendEmptyMessage(ADWallActivity.MSG_REFRESH_BUBBLES);
		}
	}
}
