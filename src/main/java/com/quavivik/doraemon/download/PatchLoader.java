/*
 * Manages patch files. It does not implement `ResourceLoader`: callers use `ensurePatch` to
 * download and `buildPatchResource` to locate a patch. `ensurePatch` names the file
 * <root><type>/<patchVersion>_<name> and downloads it unless that version is already recorded and
 * the file is present. The listener verifies the MD5 via `verifyPatch`, saves the version and
 * reports the event. The `resource` and `currentPatchVersion` fields set by `ensurePatch` are what
 * the listener later reads.
 */
package com.quavivik.doraemon.download;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.common.util.DeviceInfo2;
import com.quavivik.common.util.LogUtil;
import com.quavivik.doraemon.R;
import com.quavivik.doraemon.UpdateStatusNotifier;
import com.quavivik.doraemon.listener.UpdateStatus;
import com.quavivik.doraemon.model.DoraemonPaths;
import com.quavivik.doraemon.model.PatchUpdateResponse;
import com.quavivik.doraemon.model.ResourceIdentity;
import com.quavivik.doraemon.model.ResourceItem;
import com.quavivik.doraemon.util.Md5Util;
import com.quavivik.doraemon.util.PatchVersionStore;
import com.quavivik.doraemon.util.TextFileUtils;
import com.quavivik.framework.app.AppManager;
import com.quavivik.framework.bi.AnalyticsTracker;
import com.quavivik.restvolley.download.RestRequest;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

/**
 * load patch.
 */
public class PatchLoader {
    ResourceItem resource;
    /**
     * Patch version of the latest `ensurePatch` call; `PatchDownloadListener` stores it once
     * verification passes.
     */
    String currentPatchVersion;

    public void reportPatchEvent(Context context, String eventName, PatchUpdateResponse response) {
        // Silently skipped if no resource has been set or the response carries no data.
        if (resource != null && response != null && response.getData() != null) {
            HashMap<String, String> params = new HashMap<>();
            params.put("app_name", context.getString(R.string.app_name));
            params.put("app_version", DeviceInfo2.getVersionName(context) + "."
                    + DeviceInfo2.getVersionCode(context));
            params.put("app_channel", AppManager.getInstance().getChannel());
            params.put("package_name", resource.getLowerCaseName());
            params.put("package_version", response.getData().getPatchVersion());
            // The event always reports the patch as not forced.
            params.put("is_force", "0");
            AnalyticsTracker.getInstance().track(context, eventName, params);
        }
    }


    private void downloadPatch(Context context, PatchUpdateResponse response, String filepath) {
        // Without data or a URL no download starts and no status is sent.
        if (response.getData() != null && response.getData().getUrl() != null) {
            new RestRequest(context).url(response.getData().getUrl()).download(filepath,
                    new PatchDownloadListener(this, response, filepath, context));
        }
    }

    boolean verifyPatch(File dest, PatchUpdateResponse response) {
        boolean result = checkMd5(dest, response.getData().getHash());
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
        // A failed read leaves md5 null, which fails the check; otherwise the comparison is exact
        // and case-sensitive.
        return !TextUtils.isEmpty(md5) && TextUtils.equals(md5, hash);
    }

    /**
     * 补丁版本与当前记录的版本不同，或本地补丁文件不存在时下载补丁。
     */
    public <D extends ResourceItem> void ensurePatch(Context context, D resource, PatchUpdateResponse response) {
        this.resource = resource;
        String basePath = DoraemonPaths.getRootPath(context) + resource.getHJKitResourceType().toString() + File.separator;
        // Example: patch version "3" for a resource named "foo" gives <root><type>/3_foo.
        String filepath = basePath + response.getData().getPatchVersion() + "_" + resource.getLowerCaseName();
        currentPatchVersion = response.getData().getPatchVersion();
        LogUtil.debug("kkkkkkkk", "patch path: " + basePath + " pathFileName: " + filepath + " currentVersion: " + currentPatchVersion
                + " isExist: " + TextFileUtils.fileExists(filepath));
        // Downloads when the patch version is non-null and either differs from the stored version
        // or its file is missing; a recorded version whose file exists skips the download.
        if (response.getData().getPatchVersion() != null
                && (!(response.getData().getPatchVersion().equals(PatchVersionStore.getCurrentVersion(context)) && TextFileUtils.fileExists(filepath)))) {
            downloadPatch(context, response, filepath);
        }
    }

    /**
     * 根据资源的版本组合成补丁资源信息。
     */
    public <D extends ResourceItem> ResourceIdentity buildPatchResource(Context context, D resource) {
        String basePath = DoraemonPaths.getRootPath(context) + resource.getHJKitResourceType().toString() + File.separator;
        // Uses the same naming as `ensurePatch` but with `resource.getVersion()`, so the path
        // matches the downloaded file only when the resource version equals the patch version.
        String filepath = basePath + resource.getVersion() + "_" + resource.getLowerCaseName();
        ResourceIdentity identity = new ResourceIdentity();
        identity.setGroupId(resource.getOriginalName());
        // The identity carries the name as group, the version as artifact and the file path as
        // versionName.
        identity.setArtifactId(resource.getVersion());
        identity.setVersionName(filepath);
        LogUtil.debug("kkkkkkkk", "generateAssembledResource filepath:" + filepath);
        return identity;
    }

    private <D extends ResourceItem> String buildPatchPath(Context context, D resource, String version) {
        String basePath = DoraemonPaths.getRootPath(context) + resource.getHJKitResourceType().toString() + File.separator;
        return basePath + resource.getFolderName() + File.separator + version + File.separator + resource.getOriginalName();
    }

}
