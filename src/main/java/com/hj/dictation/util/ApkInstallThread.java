/*
 * Downloads the update package on its own thread, checks it, and opens the system installer. It
 * reads the download URL and app name from AppUpdater's static fields, so update info must be
 * fetched before this thread starts. Its Context comes from the DownloadClickListener that created
 * it. Any result other than a zero download code that also passes the signer check shows a failure
 * toast.
 */
package com.hj.dictation.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;

import com.hj.dictation.AppConfig;
import com.hj.dictation.R;

import java.io.File;
import java.util.Arrays;

class ApkInstallThread extends Thread {
    final DownloadClickListener parentListener;

    ApkInstallThread(DownloadClickListener parentListener) {
        this.parentListener = parentListener;
    }

    @Override
    public void run() {
        // Gives this background thread a message queue, which Toast needs; loop() at the end then
        // runs that queue.
        Looper.prepare();
        int result = HttpUtils.downloadFile(AppUpdater.apkUrl,
                "apk", AppUpdater.appName + ".apk");
        // Rebuilds the path from the same subdirectory and file name passed to downloadFile.
        File apkFile = new File(FileUtil.joinPath(
                AppConfig.APP_DIR, "apk", AppUpdater.appName + ".apk"));
        if (result == 0 && hasSameSignerAsInstalledApp(apkFile.getAbsolutePath())) {
            // 创建跳转到安装界面的Intent
            Intent installIntent = new Intent(Intent.ACTION_VIEW);
            installIntent.setDataAndType(Uri.fromFile(apkFile),
                    "application/vnd.android.package-archive");
            // 启动安装界面
            this.parentListener.context.startActivity(installIntent);
        } else {
            // 显示下载失败
            UiUtils.showShortToast(this.parentListener.context, R.string.download_failue_try_again_please);
        }
        Looper.loop();
    }

    private boolean hasSameSignerAsInstalledApp(String apkPath) {
        Context context = this.parentListener.context;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            // True only if the archive parses, has at least one signature, carries this app's
            // package name and has a signature array equal to the installed one, element by
            // element; if the app's own package is not found, the result is false.
            return archive != null && archive.signatures != null && archive.signatures.length > 0
                    && context.getPackageName().equals(archive.packageName)
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
