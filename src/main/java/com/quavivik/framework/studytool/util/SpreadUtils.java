/*
 * Static helpers shared by the tool-download code: a cached User-Agent string built from this
 * app's package name and version, and a lazily built list of installed non-system package names
 * for install checks. They also keep a map of download tasks keyed by app, and give the file
 * locations of partly and fully downloaded APKs. All state lives in static fields, so every caller
 * in the process shares it. The installed-package list is filled on the first checkProgrameMain
 * call. After that only addPackage and removePackage keep it current, until ClearAppinstalledList
 * drops it.
 */
package com.quavivik.framework.studytool.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;

import com.quavivik.framework.studytool.download.ApkFileManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpreadUtils {
	private static List<String> mAppinstalled = null;
	private final static String AGENT = "HJApp/Android/" + Build.VERSION.RELEASE + "/";
	private static String APP_INFO;
	private static Map<String, Integer> mDownLoadingTaskm = null;
	
	public static String SUFFIX_TEMP = ".apk.tmp";
	public static String SUFFIX_APK = ".apk";
	
	public static String getHeadUserAgent(Context context) {
		if (APP_INFO != null){
			return APP_INFO;
		}
		StringBuilder builder = new StringBuilder(AGENT);
		if (context != null) {
			builder.append(getAppPackageName(context) + "/" + getVersionName(context)).append(".")
					.append(getVersionCode(context));
		}
		APP_INFO = builder.toString();
		return APP_INFO;
	}

	public static String getAppPackageName(Context context) {
		PackageManager pm = context.getPackageManager();
		PackageInfo info = null;
		String appname = "hjclass";
		try {
			info = pm.getPackageInfo(context.getPackageName(), 0);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		if (info != null)
			appname = info.packageName;
		return appname;
	}

	public static String getVersionCode(Context context) {
		PackageManager pm = context.getPackageManager();
		PackageInfo info = null;
		String versionCode = "0";
		try {
			info = pm.getPackageInfo(context.getPackageName(), 0);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		if (info != null)
			versionCode = String.valueOf(info.versionCode);
		return versionCode;
	}

	public static String getVersionName(Context context) {
		PackageManager manager = context.getPackageManager();
		String versionName = "";
		try {
			PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
			versionName = info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionName;
	}

	public static void ClearAppinstalledList() {
		if (mAppinstalled != null) {
			mAppinstalled.clear();
			mAppinstalled = null;
		}
	}

	public static Boolean checkProgrameMain(final Context context, final String packagename) {

		// Builds the list once under a lock on the passed context. The inner null check stops a
		// caller that waited on the lock from building it a second time.
		if (mAppinstalled == null)
			synchronized (context) {
				if (mAppinstalled == null) {
					mAppinstalled = new ArrayList<String>();
					PackageManager packageManager = context.getPackageManager();
					List<PackageInfo> packageinfo = packageManager.getInstalledPackages(0);
					int count = packageinfo.size();
					for (int i = 0; i < count; i++) {
						PackageInfo pinfo = packageinfo.get(i);
						// Skips packages flagged as system apps, so a system package name is never
						// reported as installed.
						if ((pinfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0)
							continue;
						mAppinstalled.add(pinfo.applicationInfo.packageName);
					}
				}
			}

		Boolean isInstalled = false;
		// Linear search by exact string match. Returns false for a null or unlisted name.
		for (int i = 0; i < mAppinstalled.size(); i++) {
			if (mAppinstalled.get(i).equals(packagename)) {
				isInstalled = true;
				break;
			}
		}
		return isInstalled;
	}
	
	public static synchronized void initDownLoadingTaskm(){
		if(mDownLoadingTaskm == null && mDownLoadingTaskm == null){
			mDownLoadingTaskm = new HashMap<String, Integer>();
		}
	}
	
	public static boolean addDownLoadingTaskm(String app){
		boolean ret = false;
		initDownLoadingTaskm();
		if(!mDownLoadingTaskm.containsKey(app)){
			// Each new app gets the current map size plus one as its task index, e.g. 1 for the
			// first app and 2 for the second. A key already present is left unchanged and false is
			// returned.
			mDownLoadingTaskm.put(app, mDownLoadingTaskm.size() + 1);
			ret = true;
		}
		return ret;
	}
	
	public static void removeDownLoadingTaskm(String app){
		if(mDownLoadingTaskm != null)
			mDownLoadingTaskm.remove(app);
	}

	public static int getDownLoadingTaskm(String app) {
		// -1 means no task is recorded for the app or the map was never created.
		int taskIndex = -1;
		if(mDownLoadingTaskm != null && mDownLoadingTaskm.get(app) != null){
			taskIndex = mDownLoadingTaskm.get(app).intValue();
		}
		return taskIndex;
	}

	public static void clearDownLoadingTaskm() {
		if (mDownLoadingTaskm != null){
			mDownLoadingTaskm.clear();
			mDownLoadingTaskm = null;
		}
	}
	
	public static void removePackage(final String packageName) {
		// Does nothing until the list has been built, so changes made before the first
		// checkProgrameMain are not recorded here. That first call reads the package manager
		// directly instead.
		if (mAppinstalled != null)
			mAppinstalled.remove(packageName);
	}
	
	public static void addPackage(final String packageName) {
		if (mAppinstalled != null && !mAppinstalled.contains(packageName))
			mAppinstalled.add(packageName);
	}
	
	
	//获取apk文件完整文件名（包括后缀）
	public static File getAPKDownloadingPath(String packageName) {
		// Dots become underscores, for example "com.quavivik.dict" gives
		// "com_quavivik_dict.apk.tmp".
		return new File(ApkFileManager.getAPKPath(packageName.replace(".", "_") + SUFFIX_TEMP));
	}

	/**
	 * Uses the same name as the temporary file but with the final .apk suffix, so a finished
	 * download's path is the temp path without ".tmp".
	 */
	public static File getAPKDownloadedPath(String packageName) {
		return new File(ApkFileManager.getAPKPath(packageName.replace(".", "_") + SUFFIX_APK));
	}

}
