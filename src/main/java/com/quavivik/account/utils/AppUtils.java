/*
 * Reports whether a package is installed by asking the PackageManager for its ApplicationInfo. A
 * null or empty name returns false, and so does NameNotFoundException.
 */
package com.quavivik.account.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppUtils {
	/**
	 * 
	 * @param context
	 * @param packageName
	 * @return false:not exist true:exist
	 */
	public static boolean checkAppExists(Context context,
			String packageName) {
		if (packageName == null || "".equals(packageName))
			return false;
		try {
			context.getPackageManager()
					.getApplicationInfo(packageName,
							PackageManager.GET_UNINSTALLED_PACKAGES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
