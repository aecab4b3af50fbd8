/*
 * Listens for package added and removed broadcasts. When the affected package is
 * NormandyManager.TARGET_PACKAGE and the broadcast is not part of a replace, it tells
 * NormandyManager to notify listeners: true for installed, false for removed.
 */
package com.hj.dictation.util.normandy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

public class AppInstallReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
			handlePackageChange(intent, true);
		} else if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
			handlePackageChange(intent, false);
		}
	}

	private void handlePackageChange(Intent intent, boolean isInstalled) {
		Uri data = intent.getData();
		// Package broadcasts carry a package: URI, and its scheme-specific part is the package
		// name.
		String packageName = data.getSchemeSpecificPart();
		Log.i("AppInstallReceiver", "getSchemeSpecificPart:"
				+ packageName + " action " + intent.getAction());
		if (!TextUtils.isEmpty(packageName)
				&& packageName
						.equals(NormandyManager.TARGET_PACKAGE)
				&& !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
			NormandyManager.getInstance().notifyListeners(isInstalled);
		}

	}

}
