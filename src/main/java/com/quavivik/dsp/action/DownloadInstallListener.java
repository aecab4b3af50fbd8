/*
 * Wraps an optional delegate callback for one openUrl download. It shows a toast when the download
 * starts and records the total size in AdClickHandler.apkSize from the first progress report. On
 * success it opens the package installer for the file. Every event is forwarded afterwards to the
 * delegate when one is set.
 */
package com.quavivik.dsp.action;

import android.content.Context;
import android.content.Intent;

import com.squareup.okhttp.Response;
import com.quavivik.common.util.AppUtils2;
import com.quavivik.common.util.FileUriUtils;
import com.quavivik.common.util.LogUtil;
import com.quavivik.common.util.ToastUtils;
import com.quavivik.framework.app.AppManager;
import com.quavivik.restvolley.download.RestRequest;

import java.io.File;

final class DownloadInstallListener implements RestRequest.RequestCallback {
    final Context context;

    final RestRequest.RequestCallback delegate;

    DownloadInstallListener(Context context, RestRequest.RequestCallback callback) {
        this.context = context;
        this.delegate = callback;
    }

    @Override
    public void onDownloadStart(String downloadId) {
        ToastUtils.showToast(this.context, "开始下载");
        if (null != delegate) {
            delegate.onDownloadStart(downloadId);
        }
    }

    @Override
    public void onDownloadSuccess(String downloadId, File file, int statusCode, Response request) {
        // 仅当文件长度与下载时上报的总大小一致时才启动安装
        if (AdClickHandler.apkSize == file.length()) {
            Intent in = new Intent(Intent.ACTION_VIEW);
            // The file Uri comes from FileUriUtils and is opened with the APK MIME type. From API
            // 24 the read-grant flag is added so the installer can open the Uri.
            in.setDataAndType(FileUriUtils.getFileUri(this.context, file.getPath()), "application/vnd.android.package-archive");
            in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            if (AppUtils2.isAtLeastSdk24()) {
                in.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }

            // Started from the context held by AppManager. NEW_TASK is required when the context
            // is not an activity.
            AppManager.getInstance().getContext().startActivity(in);
        }

        if (null != delegate) {
            delegate.onDownloadSuccess(downloadId, file, statusCode, request);
        }
    }

    @Override
    public void onDownloadFailure(String downloadId, Exception e, int statusCode, Response request) {
        LogUtil.info(e.getMessage());
        if (null != delegate) {
            delegate.onDownloadFailure(downloadId, e, statusCode, request);
        }
    }

    @Override
    public void onDownloadProgress(String downloadId, long progress, long size, File file, int statusCode, Response request) {
        // Only the first report while apkSize is 0 sets it. Example: if one download reports
        // 5000000, apkSize stays 5000000 for later downloads as well.
        if (0 == AdClickHandler.apkSize) {
            AdClickHandler.apkSize = size;
        }

        if (null != delegate) {
            delegate.onDownloadProgress(downloadId, progress, size, file, statusCode, request);
        }

        // Logs an integer percentage, for example 2500000 of 5000000 gives 50.
        LogUtil.info("progress: " + 100 * progress / size);
    }
}
