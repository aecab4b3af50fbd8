/*
 * Downloads and locates plugin files. `prepare` stores the resource and downloads straight to the
 * versioned path from `buildPluginPath`. `PluginDownloadListener` verifies the file through
 * `verifyPlugin` and records the version and the "data" source. `buildPluginResource` reads that
 * source marker to choose between a bundled asset path and the same data path. The shared
 * `resource` field must be set before the listener runs.
 */
package com.quavivik.doraemon.download;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.common.preference.PreferenceClient;
import com.quavivik.common.util.LogUtil;
import com.quavivik.doraemon.UpdateStatusNotifier;
import com.quavivik.doraemon.listener.UpdateStatus;
import com.quavivik.doraemon.model.BaseResource;
import com.quavivik.doraemon.model.DoraemonPaths;
import com.quavivik.doraemon.model.ResourceItem;
import com.quavivik.doraemon.model.ResourceMeta;
import com.quavivik.doraemon.model.ResourceUpdateModel;
import com.quavivik.doraemon.util.Md5Util;
import com.quavivik.doraemon.util.ResourceCacheKeys;
import com.quavivik.framework.app.AppManager;
import com.quavivik.restvolley.download.RestRequest;

import java.io.File;
import java.io.IOException;

/**
 * 插件loader，负责下载/加载
 */
public class PluginLoader implements ResourceLoader {
    /**
     * Set by `prepare` and read by `PluginDownloadListener` for status notifications.
     */
    ResourceItem resource;

    @Override
    public BaseResource load(Context context, ResourceItem resource) {
        return buildPluginResource(context, resource);
    }


    /**
     * 下载插件
     */
    @Override
    public void prepare(Context context, ResourceItem resource, ResourceUpdateModel packageInfo) {
        this.resource = resource;
        // The target is <root><type>/<folder>/<version>/<originalName>, the same path
        // `buildPluginResource` produces for a "data" source when the resource version equals this
        // version.
        downloadPlugin(context, packageInfo, buildPluginPath(context, resource, packageInfo.getVersion()));
    }


    private void downloadPlugin(Context context, ResourceUpdateModel packageInfo, String filepath) {
        new RestRequest(context).url(packageInfo.getDownloadUrl()).download(filepath, new PluginDownloadListener(this, packageInfo, filepath, context));
    }

    boolean verifyPlugin(File dest, ResourceUpdateModel packageInfo) {
        boolean result = checkMd5(dest, packageInfo.getHash());
        UpdateStatusNotifier.getInstance().notifyStatusChanged(resource, result ? UpdateStatus.VERIFIED : UpdateStatus.VERIFY_FAILED);
        return result;
    }


    private boolean checkMd5(File dest, String hash) {
        String md5 = null;
        try {
            md5 = Md5Util.md5File(dest);
            LogUtil.info("md5:" + md5 + ",hash:" + hash);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A failed read leaves md5 null, which fails the check; otherwise the strings must match
        // exactly.
        return !TextUtils.isEmpty(md5) && TextUtils.equals(md5, hash);
    }

    /**
     * 根据缓存记录的来源（asset或data）组合成插件资源信息
     */
    public <D extends ResourceItem> ResourceMeta buildPluginResource(Context context, D resource) {
        // With no recorded source ("") neither branch runs and the meta gets an empty path.
        String fromLocation = PreferenceClient.getInstance(AppManager.getInstance().getContext()).getString(ResourceCacheKeys.getTypeKey(resource), "");
        String path = "";
        if (TextUtils.equals(fromLocation, "asset")) {
            path = "assets://doraemon/" + resource.getHJKitResourceType().toString() + File.separator + resource.getFolderName() + File.separator + resource.getOriginalName();
        } else if (TextUtils.equals(fromLocation, "data")) {
            path = buildPluginPath(context, resource, resource.getVersion());
        }
        ResourceMeta meta = new ResourceMeta();
        meta.setOwnerId(resource.getOriginalName());
        // The meta carries the name as owner, the version as category and the resolved path as
        // description.
        meta.setCategory(resource.getVersion());
        meta.setDescription(path);
        return meta;
    }

    private <D extends ResourceItem> String buildPluginPath(Context context, D resource, String version) {
        String basePath = DoraemonPaths.getRootPath(context) + resource.getHJKitResourceType().toString() + File.separator;
        return basePath + resource.getFolderName() + File.separator + version + File.separator + resource.getOriginalName();
    }

}
