/*
 * Checks whether the package named by NORMANDY_APPNAME is installed, downloads or installs its
 * APK, launches it, and passes install-state changes on to listeners. newDownloader builds a cache
 * path from an MD5 of the URL and tries to install a file already there. Otherwise it replaces the
 * single current Downloader with a new one. The class is a lazily created singleton, mDownloader
 * and mStatusObserver are public shared state, and notifyStatusChanged posts each listener call to
 * the main thread.
 */
package com.hj.dictation.util.normandy;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.quavivik.common.util.PackageUtils;
import com.quavivik.common.util.SecurityUtils;
import com.quavivik.framework.app.RunTimeManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NormandyLogic {

    private static final boolean REDOWNLOAD = false;

    private static NormandyLogic sNormandyLogic;

    private NormandyLogic() {

    }

    public static NormandyLogic instance() {
        if (sNormandyLogic == null) {
            synchronized (NormandyLogic.class) {
                if (sNormandyLogic == null) {
                    sNormandyLogic = new NormandyLogic();
                }
            }
        }
        return sNormandyLogic;
    }



    public static final String NORMANDY_APPNAME = "com.quavivik.normandy";

    /**
     * Walks every installed package on each call and compares names exactly, so the cost grows
     * with the number of installed apps.
     */
    public boolean isAppInstalled() {
        String packageName = NORMANDY_APPNAME;
        List<PackageInfo> packages = RunTimeManager
                .instance().getApplicationContext().getPackageManager()
                .getInstalledPackages(0);
        for (PackageInfo packageInfo : packages) {
            if (packageName != null && packageName.equals(packageInfo.packageName)) {
                return true;
            }
        }
        return false;
    }

    public boolean isDownloading() {
        return mDownloader != null && mDownloader.isProgress();
    }

    public Downloader mDownloader;

    public static final int DOWNLOAD_ACT_ERROR = -1;

    public static final int DOWNLOAD_ACT_INSTALL = 0;

    public static final int DOWNLOAD_ACT_SATRTED = 1;

    /**
     * Returns ERROR when no cache path can be built. Returns INSTALL when a file already
     * downloaded was handed to the installer and it reported success. Otherwise it returns STARTED
     * after a new download begins. The method is synchronized so that concurrent calls cannot
     * interleave cancelling and replacing mDownloader.
     */
    public synchronized int newDownloader(String downloadUrl) {
        String localFilePath = getLocalFileName(downloadUrl);
        if (TextUtils.isEmpty(localFilePath)) {
            return DOWNLOAD_ACT_ERROR;
        }

        File file = new File(localFilePath);
        // An existing file is treated as complete. If installNormal returns false or throws,
        // execution falls through, and Downloader.run() deletes the file and downloads it again.
        if (file.exists()) {
            try {
                boolean installRes = PackageUtils.installNormal(RunTimeManager.instance().getApplicationContext(), localFilePath);
                if (installRes) {
                    return DOWNLOAD_ACT_INSTALL;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Only one download is tracked, so the previous one is cancelled before the field is
        // overwritten.
        if (mDownloader != null) {
            mDownloader.cancel();
        }

        mDownloader = new Downloader(downloadUrl, localFilePath);
        mDownloader.run();

        return DOWNLOAD_ACT_SATRTED;
    }

    private String getLocalFileName(String downloadUrl) {
        String localFileName = null;
        String localDirectory = null;
        File externalCacheDir = RunTimeManager.instance().getApplicationContext().getExternalCacheDir();
        if (externalCacheDir != null && !TextUtils.isEmpty(downloadUrl)) {
            localDirectory = externalCacheDir.getAbsolutePath();
            // The same URL always maps to the same file name, which lets a later call find and
            // install a finished download. A missing external cache dir or an empty URL leaves the
            // result null.
            String md5Name = SecurityUtils.MD5.get16MD5String(downloadUrl);
            String fileName = md5Name + ".apk";
            localFileName = localDirectory + File.separator + fileName;
        }
        return localFileName;
    }

    public void openApp() {
        try {
            Context context = RunTimeManager.instance().getApplicationContext();
            // Any exception from resolving or starting the launch intent is caught and only
            // printed, so the caller gets no failure signal.
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(
                    NORMANDY_APPNAME);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface IStatusListener {

        void statusChanged(boolean installed);
    }

    public List<IStatusListener> mStatusObserver = new ArrayList<IStatusListener>();

    /**
     * Duplicates are ignored, so each listener gets one callback per notification.
     */
    public void addObserver(IStatusListener listener) {
        if (!mStatusObserver.contains(listener)) {
            mStatusObserver.add(listener);
        }
    }

    public void removeObserver(IStatusListener listener) {
        mStatusObserver.remove(listener);
    }

    /**
     * Callbacks are posted to the main looper, so they run later on the UI thread rather than
     * inside this call.
     */
    public void notifyStatusChanged(final boolean installed) {
        Iterator<IStatusListener> iterator = mStatusObserver.iterator();
        while (iterator.hasNext()) {
            final IStatusListener iStatusListener = iterator.next();
            if (iStatusListener != null) {
                mMainHandler.post(new Runnable() {
                    public void run() {
                        iStatusListener.statusChanged(installed);
                    }
                });
            } else {
                mStatusObserver.remove(iStatusListener);
            }
        }
    } 

    /**
     * Bound to the main looper so that listener callbacks can update views.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());
}
