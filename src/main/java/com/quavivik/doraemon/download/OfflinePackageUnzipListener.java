/*
 * Finishes an offline-package update after extraction completes. It always deletes the downloaded
 * zip first. Then it treats the update as successful only if the extracted folder exists and is
 * non-empty. On success it reports an analytics event, records the package version as current and
 * the source as "data" so later resolution reads the extracted files, and notifies UNZIPPED; every
 * other case notifies UNZIP_FAILED.
 */
package com.quavivik.doraemon.download;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.common.preference.PreferenceClient;
import com.quavivik.common.util.FileUtil;
import com.quavivik.common.util.LogUtil;
import com.quavivik.doraemon.UpdateStatusNotifier;
import com.quavivik.doraemon.listener.UpdateStatus;
import com.quavivik.doraemon.model.ResourceUpdateModel;
import com.quavivik.doraemon.util.ResourceCacheKeys;
import com.quavivik.doraemon.util.ResourceStatReporter;
import com.quavivik.doraemon.util.ZipExtractor;
import com.quavivik.framework.app.AppManager;

import java.io.File;

class OfflinePackageUnzipListener implements ZipExtractor.UnzipCallback {
    final OfflinePackageLoader loader;
    final String filepath;
    final String unzipPath;
    final Context context;
    final ResourceUpdateModel packageInfo;

    OfflinePackageUnzipListener(OfflinePackageLoader loader, String filepath, String unzipPath, Context context, ResourceUpdateModel packageInfo) {
        this.loader = loader;
        this.filepath = filepath;
        this.unzipPath = unzipPath;
        this.context = context;
        this.packageInfo = packageInfo;
    }

    @Override
    public void onComplete(String innerPath) {
        // 删除zip包
        FileUtil.delete(filepath);
        // An empty `innerPath` is treated as a failed extraction.
        if (!TextUtils.isEmpty(innerPath)) {
            // `unzipPath` already ends with a separator, so `innerPath` is appended directly.
            File dest = new File(unzipPath + innerPath);
            if (dest.exists() && dest.listFiles().length > 0) {
                LogUtil.info("unzip success,filepath:" + unzipPath);
                ResourceStatReporter.reportResourceEvent(context, "Bi_offlinepackage_downloaded", packageInfo);
                // 更新current版本
                PreferenceClient.getInstance(AppManager.getInstance().getContext()).putString(ResourceCacheKeys.getCurrentKey(loader.resource), packageInfo.getVersion());
                // The version and source preferences are written only after the extracted content
                // has been checked.
                PreferenceClient.getInstance(AppManager.getInstance().getContext()).putString(ResourceCacheKeys.getTypeKey(loader.resource), "data");
                UpdateStatusNotifier.getInstance().notifyStatusChanged(loader.resource, UpdateStatus.UNZIPPED);
            } else {
                LogUtil.info("unzip file do not exist");
                UpdateStatusNotifier.getInstance().notifyStatusChanged(loader.resource, UpdateStatus.UNZIP_FAILED);
            }

        } else {
            LogUtil.info("unzip failure");
            UpdateStatusNotifier.getInstance().notifyStatusChanged(loader.resource, UpdateStatus.UNZIP_FAILED);
        }
    }
}
