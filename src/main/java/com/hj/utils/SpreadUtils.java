/*
 * Reports facts about the running app and device as plain values. The app name is the package
 * name, and the density is the display density turned into a string, e.g. 2.0 becomes "2.0". The
 * version name and header user agent are delegated to the adwall SpreadUtils. An app counts as
 * installed when the package manager can look it up.
 */
package com.hj.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 推广用的应用信息：包名、版本、UA、屏幕密度，以及某应用是否已安装
 */
public class SpreadUtils {

    public static String getAppName(Context context) {
        return context.getPackageName();
    }

    public static String getVersionName(Context context) {
        return com.hj.adwall.utils.SpreadUtils.getVersionName(context);
    }

    public static String getHeadUserAgent(Context context) {
        return com.hj.adwall.utils.SpreadUtils.getHeadUserAgent(context);
    }

    public static String getDensity(Context context) {
        return String.valueOf(context.getResources().getDisplayMetrics().density);
    }

    public static boolean isAlreadyInstallApp(Context context, String packageName) {
        try {
            // Throws NameNotFoundException when no package of that name is installed; that is what
            // the catch turns into false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
