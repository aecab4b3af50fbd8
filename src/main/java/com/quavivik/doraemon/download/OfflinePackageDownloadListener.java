/*
 * Receives the download callbacks for one offline-package zip and moves the loader's resource
 * through its status sequence. On success it reports DOWNLOADED, asks the loader to verify the
 * file's MD5, and only if that matches hands the file to `unzipPackage`, together with the paths
 * captured when the download was started. Progress callbacks are ignored, and a failure only logs
 * and reports DOWNLOAD_FAILED.
 */
package com.quavivik.doraemon.download;

import android.content.Context;

import com.squareup.okhttp.Response;
import com.quavivik.common.util.LogUtil;
import com.quavivik.doraemon.UpdateStatusNotifier;
import com.quavivik.doraemon.listener.UpdateStatus;
import com.quavivik.doraemon.model.ResourceUpdateModel;
import com.quavivik.restvolley.download.RestRequest;

import java.io.File;

class OfflinePackageDownloadListener implements RestRequest.RequestCallback {
    final OfflinePackageLoader loader;
    final ResourceUpdateModel packageInfo;
    /**
     * Target path of the downloaded zip; `OfflinePackageUnzipListener` later deletes it.
     */
    final String filepath;
    final Context context;
    /**
     * Version-specific folder that the zip is extracted into; it ends with a separator.
     */
    final String unzipPath;
    final String versionName;

    OfflinePackageDownloadListener(OfflinePackageLoader loader, ResourceUpdateModel packageInfo, String filepath, Context context, String unzipPath, String versionName) {
        this.loader = loader;
        this.packageInfo = packageInfo;
        this.filepath = filepath;
        this.context = context;
        this.unzipPath = unzipPath;
        this.versionName = versionName;
    }

    @Override
    public void onDownloadStart(String localPath) {
        LogUtil.info("download start:" + packageInfo.getDownloadUrl() + ",filepath:" + filepath);
        UpdateStatusNotifier.getInstance().notifyStatusChanged(loader.resource, UpdateStatus.DOWNLOADING);
    }

    @Override
    public void onDownloadProgress(String localPath, long current, long total, File tmpFile, int status, Response httpInfo) {

    }

    @Override
    public void onDownloadSuccess(String localPath, File finalFile, int status, Response httpInfo) {
        LogUtil.info("download success, file path:" + finalFile.getPath());
        UpdateStatusNotifier.getInstance().notifyStatusChanged(loader.resource, UpdateStatus.DOWNLOADED);
        // Listeners see DOWNLOADED, then VERIFIED or VERIFY_FAILED from `verifyDownload`; after a
        // failed check nothing more happens and the zip is left in place.
        if (loader.verifyDownload(finalFile, packageInfo)) {
            loader.unzipPackage(context, packageInfo, finalFile, unzipPath, filepath, versionName);
        }
    }

    @Override
    public void onDownloadFailure(String localPath, Exception e, int status, Response httpInfo) {
        LogUtil.info("download failure, code:" + status + ", exception: " + e);
        UpdateStatusNotifier.getInstance().notifyStatusChanged(loader.resource, UpdateStatus.DOWNLOAD_FAILED);
    }

}
