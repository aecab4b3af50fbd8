/*
 * Reads this app's manifest meta-data and process name, tests whether other packages are
 * installed, and hands an apk file to the system installer. Every call goes through the given
 * Context's PackageManager or application info.
 */
package com.quavivik.common.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import java.io.File;

/**
 * 读取 AndroidManifest 中 application 的 meta-data 与包信息，以及安装 apk
 */
public class MetaDataUtil {

	/**
	 * meta-data 的值的字符串形式；没有该项(或 context 为 null)时返回 null
	 */
	public static String getMetaData(Context context, String key) {
		try {
			// GET_META_DATA is needed, or info.metaData stays null. Any exception, including
			// NameNotFoundException or a null context, falls through to null.
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			Bundle metaData = info.metaData;
			if (metaData != null) {
				Object value = metaData.get(key);
				// String.valueOf turns typed values into text: integer 5 becomes "5", and true
				// becomes "true".
				return value == null ? null : String.valueOf(value);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 应用主进程的进程名(manifest 中 application 的 process，默认为包名)
	 */
	public static String getAppMainProcess(Context context) {
		ApplicationInfo info = context.getApplicationInfo();
		// The package name is used when no process name is set.
		return info.processName != null ? info.processName : context.getPackageName();
	}

	public static String getPackageName(Context context) {
		return context.getPackageName();
	}

	public static String getPackageName(View view) {
		return view.getContext().getPackageName();
	}

	public static boolean isAppInstalled(Context context, String packageName) {
		try {
			// Flags 0 only tests whether the package exists, and NameNotFoundException means it
			// does not.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 打开系统安装界面安装 apk；文件不存在时返回 false
	 */
	public static boolean installApk(Context context, String apkPath) {
		File file = new File(apkPath);
		if (!file.isFile()) {
			return false;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		// NEW_TASK lets a non-Activity context, such as the application, start the installer.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		return true;
	}
}
