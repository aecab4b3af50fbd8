/*
 * Handles the download of one plugin file for `PluginLoader`. It reports DOWNLOADING at start and
 * DOWNLOADED on arrival, then asks the loader to verify the MD5. Only a verified file triggers the
 * analytics event and the preference writes: the current version plus source "data", which make
 * `buildPluginResource` point at the downloaded file. The file is used as downloaded; nothing is
 * extracted.
 */
package com.quavivik.doraemon.download;

import android.content.Context;

import com.squareup.okhttp.Response;
import com.quavivik.common.preference.PreferenceClient;
import com.quavivik.common.util.LogUtil;
import com.quavivik.doraemon.UpdateStatusNotifier;
import com.quavivik.doraemon.listener.UpdateStatus;
import com.quavivik.doraemon.model.ResourceUpdateModel;
import com.quavivik.doraemon.util.ResourceCacheKeys;
import com.quavivik.doraemon.util.ResourceStatReporter;
import com.quavivik.framework.app.AppManager;
import com.quavivik.restvolley.download.RestRequest;

import java.io.File;

class PluginDownloadListener implements RestRequest.RequestCallback {
    final PluginLoader loader;
    final ResourceUpdateModel packageInfo;
    final String filePath;
    final Context context;

    PluginDownloadListener(PluginLoader loader, ResourceUpdateModel packageInfo, String filePath, Context context) {
        this.loader = loader;
        this.packageInfo = packageInfo;
        this.filePath = filePath;
        this.context = context;
    }

    @Override
    public void onDownloadStart(String localPath) {
        LogUtil.info("download start:" + packageInfo.getDownloadUrl() + ",filepath:" + filePath);
        UpdateStatusNotifier.getInstance().notifyStatusChanged(loader.resource, UpdateStatus.DOWNLOADING);
    }

    @Override
    public void onDownloadProgress(String localPath, long current, long total, File tmpFile, int status, Response httpInfo) {

    }

    @Override
    public void onDownloadSuccess(String localPath, File finalFile, int status, Response httpInfo) {
        LogUtil.info("download success, file path:" + finalFile.getPath());
        // DOWNLOADED is sent before verification, so listeners then see VERIFIED or VERIFY_FAILED.
        UpdateStatusNotifier.getInstance().notifyStatusChanged(loader.resource, UpdateStatus.DOWNLOADED);
        if (loader.verifyPlugin(finalFile, packageInfo)) {
            // The event is sent before the preferences are updated.
            ResourceStatReporter.reportResourceEvent(context, "Bi_plugin_downloaded", packageInfo);
            // 更新current版本
            PreferenceClient.getInstance(AppManager.getInstance().getContext()).putString(ResourceCacheKeys.getCurrentKey(loader.resource), packageInfo.getVersion());
            // Switches the source to "data" so `buildPluginResource` builds the data path for this
            // version.
            PreferenceClient.getInstance(AppManager.getInstance().getContext()).putString(ResourceCacheKeys.getTypeKey(loader.resource), "data");
        }
    }

    @Override
    public void onDownloadFailure(String localPath, Exception e, int status, Response httpInfo) {
        LogUtil.info("download failure, code:" + status);
        UpdateStatusNotifier.getInstance().notifyStatusChanged(loader.resource, UpdateStatus.DOWNLOAD_FAILED);
    }
}
