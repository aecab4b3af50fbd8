/*
 * A process-wide singleton that tracks a companion app. It checks whether the target package is
 * installed, launches it, downloads and installs its APK, and passes install and removal events to
 * registered StateListeners on the main thread. The target package name is read once at
 * construction from the rec_to_app config text, falling back to TARGET_PACKAGE. Downloads use a
 * single ApkDownloader, and the file name is derived from the URL, so a repeated URL can reuse an
 * APK already on disk.
 */
package com.hj.dictation.util.normandy;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.hj.dictation.DictationApplication;
import com.quavivik.common.util.HashUtils;
import com.quavivik.common.util.MetaDataUtil;
import com.quavivik.framework.app.AppManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class NormandyManager {

	public interface StateListener {
		void onStateChanged(boolean isOn);
	}

	public static final String TARGET_PACKAGE = "com.hjwordgames";

	/**
	 * These are the return codes of downloadApk.
	 */
	public static final int RESULT_FAILED = -1;
	public static final int RESULT_INSTALLED = 0;
	public static final int RESULT_DOWNLOADING = 1;

	private static final boolean DEBUG = false;

	private static NormandyManager instance;

	public ApkDownloader apkDownloader;
	public List<StateListener> listeners = new ArrayList<NormandyManager.StateListener>();
	private Handler mainHandler = new Handler(Looper.getMainLooper());

	private String targetPackageName;

	/**
	 * rec_to_app has no string resource, so getText returns an empty string when nothing is
	 * stored, which triggers the fallback below.
	 */
	private NormandyManager() {
		targetPackageName = NormandyUtils.getText(DictationApplication.getAppContext(),
				NormandyUtils.toAppKey);
		if (TextUtils.isEmpty(targetPackageName)) {
			targetPackageName = TARGET_PACKAGE;
		}
	}

	public static NormandyManager getInstance() {
		// Created lazily on first use, under the class lock.
		if (instance == null) {
			synchronized (NormandyManager.class) {
				if (instance == null) {
					instance = new NormandyManager();
				}
			}
		}
		return instance;
	}

	public boolean isTargetInstalled() {
		String targetPkg = targetPackageName;
		boolean isInstalled = false;
		// Scans every installed package and matches on the exact package name.
		List<PackageInfo> pkgLists = AppManager.getInstance().getContext()
				.getPackageManager().getInstalledPackages(0);
		for (PackageInfo packageInfo : pkgLists) {
			if (targetPkg != null
					&& targetPkg.equals(packageInfo.packageName)) {
				isInstalled = true;
				break;
			}
		}
		return isInstalled;
	}

	public boolean isDownloading() {
		return apkDownloader != null && apkDownloader.isInProgress();
	}

	/**
	 * Synchronized so that concurrent calls do not each replace apkDownloader.
	 */
	public synchronized int downloadApk(String apkUrl) {
		// 如果对应的文件已下载，就安装
		String apkPath = getApkPath(apkUrl);
		if (TextUtils.isEmpty(apkPath)) {
			return RESULT_FAILED;
		}

		File file = new File(apkPath);
		// An existing file is installed directly. If installApk returns false or throws, the code
		// falls through to a new download, which deletes the old file first.
		if (file.exists()) {
			try {
				if (MetaDataUtil.installApk(AppManager
						.getInstance().getContext(), apkPath)) 
					return RESULT_INSTALLED;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// 下载apk
		if (apkDownloader != null) {
			apkDownloader.cancel();
		}
		apkDownloader = new ApkDownloader(apkUrl, apkPath);
		apkDownloader.start();
		return RESULT_DOWNLOADING;
	}

	/**
	 * Returns null when the external cache is unavailable or the URL is empty. Otherwise it
	 * returns the external cache directory plus the URL's digest and ".apk", so the same URL
	 * always maps to the same file.
	 */
	private String getApkPath(String apkUrl) {
		File apkFolder = AppManager.getInstance().getContext()
				.getExternalCacheDir();
		String apkPath = null;
		if (apkFolder != null && !TextUtils.isEmpty(apkUrl)) {
			apkPath = apkFolder.getAbsolutePath();
			String fileName = HashUtils.HashDigester.digest(apkUrl) + ".apk";
			apkPath = apkPath + File.separator + fileName;
		}
		return apkPath;
	}

	public void openTargetApp() {
		try {
			Context context = AppManager.getInstance().getContext();
			context.startActivity(context.getPackageManager()
					.getLaunchIntentForPackage(targetPackageName));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void addListener(StateListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeListener(StateListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Each listener gets its own posted runnable, so callbacks run later on the main thread, not
	 * during this loop.
	 */
	public void notifyListeners(boolean isOn) {
		for (StateListener listener : listeners) {
			if (listener != null) {
				mainHandler.post(new ListenerNotifier(this, listener, isOn));
			} else {
				listeners.remove(listener);
			}
		}
	}

}
