/*
 * Handles the download of one patch file for `PatchLoader`. Unlike the other download listeners,
 * it reports DOWNLOADED only after the MD5 check passes. A passing file also saves the loader's
 * `currentPatchVersion` to `PatchVersionStore` and sends the "Bi_patch_downloaded" event. Progress
 * callbacks are ignored, and a failure reports DOWNLOAD_FAILED.
 */
package com.quavivik.doraemon.download;

import android.content.Context;

import com.squareup.okhttp.Response;
import com.quavivik.common.util.LogUtil;
import com.quavivik.doraemon.UpdateStatusNotifier;
import com.quavivik.doraemon.listener.UpdateStatus;
import com.quavivik.doraemon.model.PatchUpdateResponse;
import com.quavivik.doraemon.util.PatchVersionStore;
import com.quavivik.restvolley.download.RestRequest;

import java.io.File;

class PatchDownloadListener implements RestRequest.RequestCallback {
    final PatchLoader loader;
    final PatchUpdateResponse patch;
    final String patchFilePath;
    final Context context;

    PatchDownloadListener(PatchLoader loader, PatchUpdateResponse patch, String patchFilePath, Context context) {
        this.loader = loader;
        this.patch = patch;
        this.patchFilePath = patchFilePath;
        this.context = context;
    }

    @Override
    public void onDownloadStart(String localPath) {
        LogUtil.info("download start:" + patch.getData().getUrl() + ",filepath:"
                + patchFilePath);
        LogUtil.debug("kkkkkkkk", "download start:" + patch.getData().getUrl() + ",filepath:"
                + patchFilePath);
        UpdateStatusNotifier.getInstance().notifyStatusChanged(loader.resource, UpdateStatus.DOWNLOADING);
    }

    @Override
    public void onDownloadProgress(String localPath, long current, long total, File tmpFile, int status, Response httpInfo) {

    }

    @Override
    public void onDownloadSuccess(String localPath, File finalFile, int status, Response httpInfo) {
        LogUtil.info("download success, file path:" + finalFile.getPath());
        LogUtil.debug("kkkkkkkk", "download success, file path:" + finalFile.getPath());
        // On a mismatch the only status sent is VERIFY_FAILED (from `verifyPatch`); the stored
        // version stays unchanged.
        if (loader.verifyPatch(finalFile, patch)) {
            // 更新current版本
            PatchVersionStore.saveCurrentVersion(context, loader.currentPatchVersion);
            UpdateStatusNotifier.getInstance().notifyStatusChanged(loader.resource, UpdateStatus.DOWNLOADED);
            loader.reportPatchEvent(context, "Bi_patch_downloaded", patch);
        }
    }

    @Override
    public void onDownloadFailure(String localPath, Exception e, int status, Response httpInfo) {
        // Only the status code is logged; the exception is not.
        LogUtil.info("download failure, code:" + status);
        UpdateStatusNotifier.getInstance().notifyStatusChanged(loader.resource, UpdateStatus.DOWNLOAD_FAILED);
    }


}
