/*
 * Downloads, verifies, extracts and resolves offline packages. `prepare` records the resource and
 * starts an async zip download. `OfflinePackageDownloadListener` calls back into `verifyDownload`
 * and `unzipPackage`, and `OfflinePackageUnzipListener` finishes by recording the version and the
 * "data" source in preferences. `resolveResource` later reads those preference markers to decide
 * whether the package manifest comes from bundled assets or from the data folder, with one
 * fallback to the asset version. The `resource` field is shared with both listeners, so it must be
 * set before they run.
 */
package com.quavivik.doraemon.download;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.quavivik.common.preference.PreferenceClient;
import com.quavivik.common.util.FileUtil;
import com.quavivik.common.util.LogUtil;
import com.quavivik.doraemon.DoraemonManager;
import com.quavivik.doraemon.UpdateStatusNotifier;
import com.quavivik.doraemon.listener.UpdateStatus;
import com.quavivik.doraemon.model.BaseResource;
import com.quavivik.doraemon.model.DoraemonPaths;
import com.quavivik.doraemon.model.PackageManifest;
import com.quavivik.doraemon.model.ResourceItem;
import com.quavivik.doraemon.model.ResourcePackage;
import com.quavivik.doraemon.model.ResourceUpdateModel;
import com.quavivik.doraemon.util.AssetUtils;
import com.quavivik.doraemon.util.Md5Util;
import com.quavivik.doraemon.util.ResourceCacheKeys;
import com.quavivik.doraemon.util.ZipExtractor;
import com.quavivik.framework.app.AppManager;
import com.quavivik.restvolley.download.RestRequest;

import java.io.File;
import java.io.IOException;

/**
 * 离线包loader，负责下载/解压/加载
 */
public class OfflinePackageLoader implements ResourceLoader {
    public static final String CHARSET_NAME = "UTF-8";
    /**
     * Together with `retryCount` this bounds the recursive fallback in `resolveResource` to a
     * single extra pass; `retryCount` is only ever incremented, so the fallback happens at most
     * once per loader instance.
     */
    public static final int MAX_RETRY = 1;
    /**
     * Set by `prepare` and read by the listeners for every status notification.
     */
    ResourceItem resource;
    private int retryCount = 0;

    @Override
    public BaseResource load(Context context, ResourceItem resource) {
        return resolveResource(context, resource);
    }

    private void downloadZip(Context context, ResourceUpdateModel packageInfo, String filepath, String unzipPath, String versionName) {
        // The download runs asynchronously; all later steps happen in the listener, which carries
        // the paths and version it needs.
        new RestRequest(context).url(packageInfo.getDownloadUrl()).download(filepath, new OfflinePackageDownloadListener(this, packageInfo, filepath, context, unzipPath, versionName));
    }

    boolean verifyDownload(File dest, ResourceUpdateModel packageInfo) {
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
        // A null md5 (read failed) or an empty one counts as a mismatch; otherwise the strings
        // must match exactly, including case.
        return !TextUtils.isEmpty(md5) && TextUtils.equals(md5, hash);
    }

    final void unzipPackage(Context context, ResourceUpdateModel packageInfo, File zipFile, final String unzipPath, final String filepath, final String versionName) {
        // Extraction is asynchronous; the unzip listener deletes the zip and updates the
        // preferences once it completes.
        ZipExtractor.extractAsync(zipFile, unzipPath, new OfflinePackageUnzipListener(this, filepath, unzipPath, context, packageInfo));
    }

    @Override
    public void prepare(Context context, ResourceItem resource, ResourceUpdateModel packageInfo) {
        // Stored before starting the download, because the callbacks read `loader.resource`.
        this.resource = resource;
        String basePath = DoraemonPaths.getRootPath(context) + resource.getHJKitResourceType().toString() + File.separator;
        String filepath = basePath + resource.getLowerCaseName() + ".zip";
        // For name "foo" and version "1.2", the zip goes to <root><type>/foo.zip and is extracted
        // into <root><type>/foo/1.2/.
        String unzipPath = basePath + resource.getLowerCaseName() + File.separator + packageInfo.getVersion() + File.separator;
        downloadZip(context, packageInfo, filepath, unzipPath, packageInfo.getVersion());
    }

    /**
     * 根据缓存记录的来源（asset或data）读取资源清单并组装资源包；
     * 读取失败时回退到asset中的版本重试一次。
     */
    public <D extends ResourceItem> ResourcePackage resolveResource(Context context, D resource) {
        PackageManifest usedManifest = null;
        String filepath = "";
        String baseUrl = "";
        // The preference records where the current copy lives; a missing value ("") matches
        // neither branch, leaves the manifest null and goes straight to the fallback.
        String fromLocation = PreferenceClient.getInstance(AppManager.getInstance().getContext()).getString(ResourceCacheKeys.getTypeKey(resource), "");
        if (TextUtils.equals(fromLocation, "asset")) {
            filepath = getAssetPath(context, resource);
            usedManifest = readConfigFromAssets(context, filepath);
            baseUrl = "asset://";
        } else if (TextUtils.equals(fromLocation, "data")) {
            filepath = getDataPath(context, resource);
            usedManifest = readConfigFromData(filepath);
            baseUrl = "data:/";
            // Remembers which version was last served from the data folder.
            PreferenceClient.getInstance(AppManager.getInstance().getContext()).putString(ResourceCacheKeys.getDataHistoryKey(resource), resource.getVersion());
        }
        ResourcePackage resourcePackage = new ResourcePackage();
        // Fallback: takes the bundled version from the version file, records it as current with
        // source "asset", updates the resource and resolves again, which now reads from assets. If
        // the manifest is still null, the empty `ResourcePackage` is returned.
        if (usedManifest == null && retryCount < MAX_RETRY) {
            String latestVersion = getLatestVersion(context, resource);
            PreferenceClient.getInstance(AppManager.getInstance().getContext()).putString(ResourceCacheKeys.getCurrentKey(resource), latestVersion);
            PreferenceClient.getInstance(AppManager.getInstance().getContext()).putString(ResourceCacheKeys.getTypeKey(resource), "asset");
            resource.setVersion(latestVersion);
            retryCount++;
            return resolveResource(context, resource);
        } else if (usedManifest != null) {
            resourcePackage.setManifest(usedManifest);
            String resourcePath = baseUrl + filepath + File.separator + usedManifest.getMainFileName();
            String resourceBasePath = baseUrl + filepath + File.separator;
            String onlineUrl = "";
            // `onlineUrl` stays empty, and is stored as the display name, unless `getUrl` returns
            // non-null.
            if (resourcePackage.getUrl() != null) {
                onlineUrl = resourcePackage.getUrl() + usedManifest.getMainFileName();
            } else {
                LogUtil.info("config is null or base online url is null.");
            }
            resourcePackage.setName(resourcePath);
            resourcePackage.setPath(resourceBasePath);
            resourcePackage.setDisplayName(onlineUrl);
            LogUtil.info("generate Assembled Resource, path:" + resourcePath);
        }

        return resourcePackage;
    }

    private String getAssetPath(Context context, ResourceItem resource) {
        String filepath = "doraemon" + File.separator + resource.getHJKitResourceType().getName() + File.separator
                + resource.getLowerCaseName() + File.separator + resource.getVersion();
        String[] list = AssetUtils.listAssets(context, filepath);
        // An empty string marks that no bundled asset folder exists for this version.
        if (list == null || list.length <= 0) {
            filepath = "";
        }
        return filepath;
    }

    private String getDataPath(Context context, ResourceItem resource) {
        String filepath = DoraemonPaths.getRootPath(context) + resource.getHJKitResourceType().getName() + File.separator
                + resource.getLowerCaseName() + File.separator + resource.getVersion();
        File ensureFolder = new File(filepath);
        // The data folder counts only if it exists and lists at least one entry; otherwise "" is
        // returned.
        if (!ensureFolder.exists() || ensureFolder.listFiles() == null || ensureFolder.listFiles().length <= 0) {
            filepath = "";
        } else {
            filepath = ensureFolder.getPath();
        }
        return filepath;
    }

    @Nullable
    private PackageManifest readConfigFromAssets(Context context, String assetFolder) {
        Gson gson = new Gson();
        PackageManifest manifest = null;
        try {
            // The manifest is the "mmpconfig.json" file inside the version folder; a syntax error
            // is caught and yields null, which triggers the fallback in `resolveResource`.
            manifest = gson.fromJson(AssetUtils.readAssetText(context, assetFolder + File.separator + "mmpconfig.json"), PackageManifest.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return manifest;
    }

    @Nullable
    private PackageManifest readConfigFromData(String rootFolder) {
        Gson gson = new Gson();
        PackageManifest manifest = null;
        try {
            manifest = gson.fromJson(readConfigFile(rootFolder), PackageManifest.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return manifest;
    }

    private String readConfigFile(String versionPath) {
        String filepath = versionPath + File.separator + "mmpconfig.json";
        return String.valueOf(FileUtil.readFile(filepath, CHARSET_NAME));
    }


    private String getLatestVersion(Context context, ResourceItem resource) {
        // A missing version file becomes "", so the preference and `setVersion` never receive
        // null.
        String version = DoraemonManager.readVersionFile(context, resource);
        if (version == null) {
            version = "";
        }
        return version;
    }

}
