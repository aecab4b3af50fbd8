/*
 * Tracks which copy of each downloadable resource is current, the bundled asset or the downloaded
 * data, loads it, and asks the server for newer copies. resolveVersion compares the version file
 * in the app's assets with the version stored in preferences, then writes back the chosen version
 * and its source type; loading and every check reach it first through refreshVersion. Update
 * checks send the same item list to the hybrid, plugin and config endpoints, or to the patch
 * endpoint for a patch item. The callbacks come back here through applyUpdateList,
 * applyUpdateResult and applyPatchResponse. Items are registered by original name so that server
 * results, which carry names, can be matched back to them.
 */
package com.quavivik.doraemon;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.quavivik.common.preference.PreferenceClient;
import com.quavivik.common.thread.TaskExecutor;
import com.quavivik.common.util.LogUtil;
import com.quavivik.common.util.NetworkUtils;
import com.quavivik.doraemon.download.ConfigLoader;
import com.quavivik.doraemon.download.OfflinePackageLoader;
import com.quavivik.doraemon.download.PatchLoader;
import com.quavivik.doraemon.download.PluginLoader;
import com.quavivik.doraemon.download.ResourceRegistry;
import com.quavivik.doraemon.download.ResourceType;
import com.quavivik.doraemon.listener.ResultListener;
import com.quavivik.doraemon.listener.UpdateManager;
import com.quavivik.doraemon.listener.UpdateStatus;
import com.quavivik.doraemon.model.BaseResource;
import com.quavivik.doraemon.model.DoraemonPaths;
import com.quavivik.doraemon.model.PatchUpdateResponse;
import com.quavivik.doraemon.model.ResourceItem;
import com.quavivik.doraemon.model.ResourcePackage;
import com.quavivik.doraemon.model.ResourceUpdateModel;
import com.quavivik.doraemon.model.ResourceUpdateResponse;
import com.quavivik.doraemon.request.UpdateRequests;
import com.quavivik.doraemon.util.AssetUtils;
import com.quavivik.doraemon.util.PatchVersionStore;
import com.quavivik.doraemon.util.ResourceCacheKeys;
import com.quavivik.doraemon.util.ResourceStatReporter;
import com.quavivik.framework.app.AppManager;

import java.io.File;
import java.io.Serializable;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资源文件管理类，通过该类可以指定下载哪些含有更新的资源
 */
public class DoraemonManager implements UpdateManager {

    public static final String ROOT_FOLDER = "doraemon";

    public static final String CURRENT_KEY_PREFIX = "current_doraemon_";

    public static final String ASSET_URL_PREFIX = "asset://";
    public static final String DATA_URL_PREFIX = "data:/";

    public static final String SOURCE_HISTORY = "history";
    /**
     * Values written under a resource's type key to record whether the asset copy or the
     * downloaded copy is current.
     */
    public static final String SOURCE_ASSET = "asset";
    public static final String SOURCE_DATA = "data";


    private static final String NO_VERSION = "-1";
    public static final String EMPTY = "";

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built manager
     * to other threads.
     */
    private static volatile DoraemonManager instance;

    /**
     * 当前是否已启动了更新（资源版本确认任务执行完成后置为 true）
     */
    boolean updated;

    /**
     * Gates only the config request in checkUpdateList; hybrid and plugin checks are sent either
     * way.
     */
    boolean skipCheckUpdate = false;


    private static final String DATA_SOURCE_KEY = "data";

    public static DoraemonManager getInstance() {
        if (instance == null) {
            synchronized (DoraemonManager.class) {
                if (instance == null) {
                    instance = new DoraemonManager();
                }
            }
        }
        return instance;
    }

    /**
     * 检查是否已经触发了更新操作
     * 检查是否已经启动了更新逻辑
     */
    public boolean isUpdated() {
        return updated;
    }

    private DoraemonManager() {

    }

    @Override
    @Deprecated
    public void checkUpdate(Context context, final ResourceItem resource) {
        // Registering under the original name lets applyUpdateList find this item from the name in
        // a server result.
        ResourceRegistry.putResource(resource.getOriginalName(), resource);
        // Version resolution and the follow-up check run in AssetPrepareTask, which sets updated
        // once the check has been started.
        TaskExecutor.execute(new AssetPrepareTask(this, null, context, resource));
    }

    /**
     * 检查单个资源更新，并指定补丁的数据源
     */
    public void checkUpdateWithSource(Context context, final ResourceItem resource, String dataSource) {
        ResourceRegistry.putResource(resource.getOriginalName(), resource);
        // The data source travels with the task to checkUpdate and is only sent for patch items.
        TaskExecutor.execute(new DataPrepareTask(this, null, context, resource, dataSource));
    }

    /**
     * 版本判断逻辑
     *
     * return版本的时候需同时更改CURRENT KEY TYPE
     */
    static String resolveVersion(Context context, ResourceItem resource) {
        // Empty when no version.txt is found or the type is CONFIG or PATCH; the stored version
        // defaults to "0" and the type to empty.
        String assetVersion = getLocalVersion(context, resource);
        String currentVersion = PreferenceClient.getInstance(AppManager.getInstance().getContext()).getString(ResourceCacheKeys.buildCurrentKey(resource), "0");
        String currentType = PreferenceClient.getInstance(AppManager.getInstance().getContext()).getString(ResourceCacheKeys.getTypeKey(resource), EMPTY);
        LogUtil.info("assetVersion:" + assetVersion + ",currentVersion:" + currentVersion);
        // 上次选用的是 asset 版本时，继续使用 asset 中的版本
        if (TextUtils.equals(SOURCE_ASSET, currentType)) {
            // This branch skips the downloaded folder check, so as long as the type key holds
            // asset this method keeps choosing the asset version.
            currentVersion = storeSourceVersion(resource, assetVersion, SOURCE_ASSET);
        } else {
            currentVersion = chooseSource(context, resource, assetVersion, currentVersion);
        }
        // Can be empty when the asset has no version file; the stored current key then keeps its
        // old value, so callers that need a usable version read it back from preferences.
        return currentVersion;
    }

    /**
     * 选择当前使用的版本来源
     */
    private static String chooseSource(Context context, ResourceItem resource, String assetVersion, String currentVersion) {
        // The downloaded copy counts only if the folder for the stored version exists; with the
        // default "0" the check looks for a folder named 0.
        boolean isFileExists = resourceFileExists(context, resource, currentVersion);
        ArrayList<ResourceSource> sourceList = buildSourceList(resource);
        if (!TextUtils.isEmpty(currentVersion) && isFileExists) {
            // An empty type on the first entry, the asset history, selects the direct comparison
            // of asset and stored versions.
            boolean isLocalNeedSave = TextUtils.isEmpty(sourceList.get(0).sourceType);
            if (isLocalNeedSave) {
                // Versions are compared part by part (see compareVersion). When the asset version
                // equals the current one, the downloaded data copy is kept.
                if (compareVersion(assetVersion, currentVersion) <= 0) {
                    // Example: asset "" (no version file) against stored "2" orders "" first, so
                    // the data copy "2" is kept; asset "1.10" against stored "1.9" picks the asset
                    // copy.
                    currentVersion = storeSourceVersion(resource, currentVersion, SOURCE_DATA);
                } else {
                    currentVersion = storeSourceVersion(resource, assetVersion, SOURCE_ASSET);
                }
            } else {
                // 因为有可能 data中间存了 history，需要查找一下。
                boolean isNeedSave = containsSource(assetVersion, sourceList);
                // The data copy is kept only when the asset version exactly matches a recorded
                // history path; otherwise the asset copy is chosen.
                if (isNeedSave) {
                    currentVersion = storeSourceVersion(resource, currentVersion, SOURCE_DATA);
                } else {
                    currentVersion = storeSourceVersion(resource, assetVersion, SOURCE_ASSET);
                }
            }
        } else {
            // With no stored version or no folder on disk, the asset copy is the only one that can
            // be loaded.
            currentVersion = storeSourceVersion(resource, assetVersion, SOURCE_ASSET);
        }
        return currentVersion;
    }

    /**
     * Compares dot-separated versions part by part, numeric parts as numbers, so "1.10" is newer
     * than "1.9". A missing part counts as "0"; other parts compare as strings.
     */
    static int compareVersion(String a, String b) {
        String[] as = a.split("\\."), bs = b.split("\\.");
        for (int i = 0; i < Math.max(as.length, bs.length); i++) {
            String x = i < as.length ? as[i] : "0", y = i < bs.length ? bs[i] : "0";
            // Example: "1.10" against "1.9" ties on 1, then 10 beats 9 as numbers, where a string
            // compare would rank "9" higher. "1.0" equals "1" because the missing part reads as
            // "0". "" against "2" falls back to string order and is smaller. BigInteger keeps
            // parts longer than a long's range comparable.
            int c = x.matches("\\d+") && y.matches("\\d+") ? new BigInteger(x).compareTo(new BigInteger(y)) : x.compareTo(y);
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    private static void saveCurrentVersion(ResourceItem resourceItem, String currentVersion) {
        PreferenceClient.getInstance(AppManager.getInstance().getContext()).putString(ResourceCacheKeys.getAssetHistoryKey(resourceItem), currentVersion);
    }

    /**
     * Returns two entries in fixed order, asset first and data second, because chooseSource reads
     * index 0 as the asset entry. An entry gets a type and a path only when its history string is
     * non-empty; the data history is read from preferences under the data history key.
     */
    @NonNull
    private static ArrayList<ResourceSource> buildSourceList(ResourceItem resource) {
        ArrayList<ResourceSource> sources = new ArrayList<>();
        ResourceSource localSource = new ResourceSource();
        ResourceSource dataSource = new ResourceSource();
        String localHistory = null;
        String dataHistory = PreferenceClient.getInstance(AppManager.getInstance().getContext()).getString(ResourceCacheKeys.getDataHistoryKey(resource), EMPTY);
        if (!TextUtils.isEmpty(localHistory)) {
            localSource.sourceType = SOURCE_ASSET;
            localSource.sourcePath = localHistory;
        }
        if (!TextUtils.isEmpty(dataHistory)) {
            dataSource.sourceType = SOURCE_DATA;
            dataSource.sourcePath = dataHistory;
        }
        sources.add(localSource);
        sources.add(dataSource);
        return sources;
    }

    /**
     * Matches the version exactly against each entry's recorded path; the entry's type is not
     * considered.
     */
    private static boolean containsSource(String version, ArrayList<ResourceSource> sources) {
        boolean isNeedSave = false;
        for (int i = 0; i < sources.size(); i++) {
            ResourceSource source = sources.get(i);
            if (TextUtils.equals(version, source.sourcePath)) {
                isNeedSave = true;
                break;
            }
        }
        return isNeedSave;
    }

    /**
     * 设置当前值
     */
    private static String storeSourceVersion(ResourceItem resource, String version, String type) {
        // An empty version leaves the stored current version untouched, but the type is written
        // regardless, so the source type can change while the version stays the same.
        if (!TextUtils.isEmpty(version)) {
            PreferenceClient.getInstance(AppManager.getInstance().getContext()).putString(ResourceCacheKeys.buildCurrentKey(resource), version);
        }
        PreferenceClient.getInstance(AppManager.getInstance().getContext()).putString(ResourceCacheKeys.getTypeKey(resource), type);
        return version;
    }

    /**
     * 判断文件夹是否存在
     */
    private static boolean resourceFileExists(Context context, ResourceItem resourceItem, String currentVersion) {
        // The path joins the root path, the type name, the lowercased name and the version.
        String folderPath = DoraemonPaths.getRootPath(context) + resourceItem.getHJKitResourceType().getName() + File.separator + resourceItem.getLowerCaseName() + File.separator + currentVersion;
        File folder = new File(folderPath);
        return folder.exists();
    }

    /**
     * 通过读取本地 version 文件，得到本地资源更新的版本号
     */
    private static String getLocalVersion(Context context, ResourceItem resource) {
        String localVer = readVersionFile(context, resource);
        // readVersionFile returns whatever AssetUtils reads, so a null is mapped to empty here.
        if (localVer == null) {
            localVer = EMPTY;
        }
        return localVer;
    }

    public static String readVersionFile(Context context, ResourceItem resource) {
        String localVer = EMPTY;

        // Config and patch resources are not looked up in assets, so for them, and for a null
        // context or resource, the version is empty. Otherwise the asset path is doraemon/<type
        // name>/<folder name>/version.txt.
        if (context != null && resource != null && resource.getHJKitResourceType() != ResourceType.CONFIG
                && resource.getHJKitResourceType() != ResourceType.PATCH) {
            String fileKey = ROOT_FOLDER + File.separator + resource.getHJKitResourceType().getName() + File.separator + resource.getFolderName() + File.separator
                    + "version.txt";
            localVer = AssetUtils.readAssetText(context, fileKey);
        }

        return localVer;
    }

    /**
     * 批量检查资源
     */
    @Override
    @Deprecated
    public void checkUpdates(Context context, List<ResourceItem> resources) {
        // Each item starts its own AssetPrepareTask; no ordering between them is set here.
        for (ResourceItem resource : resources) {
            checkUpdate(context, resource);
        }
    }


    /**
     * 加载指定的HTTP数据
     *
     * @param resource      加载的资源
     * @param resourceClass 加载的数据结构
     * @param resultListener      请求回调的方法
     * @param <D>           数据类型
     */
    public <D extends Serializable> void loadDataAsync(final Context context, final ResourceItem resource, final Class<D> resourceClass,
                                                      final ResultCallback<D> resultListener) {

        // The config endpoint takes a list, so the single item is wrapped in one;
        // ResourceDataCallback both saves the config and hands the parsed data field to the
        // caller.
        List<ResourceItem> resourceItems = new ArrayList<ResourceItem>();
        resourceItems.add(resource);

        UpdateRequests.checkConfigUpdate(
                context,
                resourceItems,
                "",
                new ResourceDataCallback(this, context, resource, resourceClass,
                        resultListener));
    }

    /**
     * 获取具体的资源更新，通过监听器的方式
     */
    @Override
    public void checkUpdate(Context context, final ResourceItem resource, final ResultListener resultListener) {
        // Wraps the ResultListener so that both the local result and any later forced-update
        // package reach onResultReady.
        PreparedListener prepareListener = new PreparedCallbackAdapter(this, resultListener);
        prepareWithListener(context, resource, prepareListener);
    }

    /**
     * 先回调本地已有的资源，有网络时再检查更新
     *
     * @deprecated 准备好资源
     */
    @Deprecated
    public void prepareWithListener(Context context, final ResourceItem resource, final PreparedListener pListener) {
        // Resolving the version first makes loadResource read the copy that was just chosen.
        ResourceItem rsToCheck = refreshVersion(context, resource);
        if (pListener != null) {
            // The local copy is loaded only when a listener will receive it; it is null for a type
            // that loadResource has no case for.
            BaseResource loadedResource = loadResource(context, rsToCheck);
            pListener.onPreparedFinished(loadedResource);
        }
        // Without a network the listener gets only the local copy. With one, the check resolves
        // the version again and may call the listener a second time for a forced hybrid update.
        if (NetworkUtils.isNetworkConnected(context)) {
            checkUpdate(context, rsToCheck, pListener, null);
        }
    }

    @Override
    public BaseResource getUpdateResult(Context context, ResourceItem resource){
        // Synchronous variant: the same version resolution and local load, with no network check.
        resource = refreshVersion(context, resource);
        return loadResource(context, resource);
    }

    /**
     * 批量更新
     *
     * @param context   Android上下文
     * @param resources 资源列表
     */
    @Override
    public void downloadUpdates(Context context, List<ResourceItem> resources) {
        // VersionResolveRunnable refreshes every item's version, and CheckUpdateRunnable sends one
        // list check with no listener; TaskExecutor receives them as task and callback.
        TaskExecutor.executeWithCallback(new VersionResolveRunnable(this, resources, context), new CheckUpdateRunnable(this, context, resources));
    }

    /**
     * 刷新版本（重新确认版本）
     */
    final ResourceItem refreshVersion(Context context, ResourceItem resource) {
        // Registers only when nothing is stored under the original name, so an item already
        // registered under that name remains the one that server results are matched to.
        if (ResourceRegistry.getResource(resource.getOriginalName()) == null) {
            ResourceRegistry.putResource(resource.getOriginalName(), resource);
        }

        // Can set an empty version when the asset has no version file; loadResource replaces it
        // with the stored value.
        resource.setVersion(resolveVersion(context, resource));
        return resource;
    }


    /**
     * 根据资源类型加载本地资源
     */
    private static <T extends ResourceItem> BaseResource loadResource(Context context, T resourceItem) {
        // The version comes from preferences, not from the item, so the value resolveVersion last
        // stored decides which copy is loaded.
        String currentVersion = PreferenceClient.getInstance(AppManager.getInstance().getContext()).getString(ResourceCacheKeys.buildCurrentKey(resourceItem), "0");
        resourceItem.setVersion(currentVersion);
        LogUtil.info("Doraemon: getCurrentResourceVersion:" + currentVersion);
        ResourceType resourceType = resourceItem.getHJKitResourceType();

        BaseResource generateResource = null;
        // Each type has its own loader; a type without a case here leaves the result null.
        switch (resourceType) {
            case HYBRID:
                OfflinePackageLoader offlineLoader = new OfflinePackageLoader();
                generateResource = offlineLoader.load(context, resourceItem);
                break;
            case CONFIG:
                ConfigLoader configLoader = new ConfigLoader();
                generateResource = configLoader.load(context, resourceItem);
                break;
            case PLUGIN:
                PluginLoader pluginLoader = new PluginLoader();
                generateResource = pluginLoader.load(context, resourceItem);
                break;
            case PATCH:
                PatchLoader loader = new PatchLoader();
                // Patches ignore the stored resource version and use the version held by
                // PatchVersionStore.
                resourceItem.setVersion(PatchVersionStore.getCurrentVersion(context));
                generateResource = loader.buildPatchResource(context, resourceItem);
                break;
        }

        return generateResource;
    }

    /**
     * 通过资源名称找到对应的 ResourceItem
     */
    public ResourceItem findResource(String name) {
        return ResourceRegistry.getResource(name);
    }

    /**
     * 检查单个资源更新
     */
    public void checkUpdate(Context context, final ResourceItem item, final PreparedListener preparedListener, String sourceType) {
        LogUtil.info("check update :" + item.getOriginalName() + "version:" + item.getVersion());
        // Re-resolves the version so the item carries the currently chosen version when it is
        // sent.
        refreshVersion(context, item);
        List<ResourceItem> list = new ArrayList<ResourceItem>();
        list.add(item);
        // Only patches take the data source. Every other type goes through the shared list check
        // with the caller's listener.
        if (!item.getHJKitResourceType().equals(ResourceType.PATCH)) {
            checkUpdateList(context, list, preparedListener);
        } else {
            checkPatchUpdate(context, list, item, sourceType);
        }
    }

    /**
     * 检查资源列表
     */
    public void checkUpdateList(Context context, final List<ResourceItem> resources, final PreparedListener listener) {
        LogUtil.info("Doraemon: check update start");
        // The same list goes to the hybrid, plugin and config endpoints whatever each item's type.
        // The hybrid and plugin answers share the caller's listener, while the config callback
        // receives the list instead.
        UpdateRequests.checkHybridUpdate(
                context, resources, "", new CheckUpdateCallback(this, context,
                listener));
        UpdateRequests.checkPluginUpdate(context, resources, "", new HybridUpdateCallback(this, context, listener));
        if (!skipCheckUpdate) {
            UpdateRequests.checkConfigUpdate(context, resources, "", new ConfigUpdateCallback(this, resources, context));
        }
    }

    /**
     * 检查补丁是否存在更新
     *
     * @param dataSource 补丁的数据源
     */
    private void checkPatchUpdate(Context context, List<ResourceItem> resources, ResourceItem resourceItem, String dataSource) {
        // The callback keeps the single item so that the response can be applied to it.
        UpdateRequests.checkPatchUpdate(context, resources, "", dataSource, new PatchUpdateCallback(this, context, resourceItem));
    }

    final void applyUpdateResult(Context context, ResourceItem configItem, String resultJson) {
        // An empty or null response is only logged. Otherwise the data field's text is saved, and
        // that text is empty when the body is not JSON or has no data field.
        if (!TextUtils.isEmpty(resultJson)) {
            String realData = extractData(resultJson);
            new ConfigLoader().saveConfig(context, configItem, realData);
        } else {
            LogUtil.error("Doraemon: check update result is null");
        }
    }

    void applyPatchResponse(Context context, PatchUpdateResponse resourceUpdateResponse, ResourceItem resourceItem) {
        PatchLoader patchLoader = new PatchLoader();
        patchLoader.ensurePatch(context, resourceItem, resourceUpdateResponse);
    }

    @Deprecated
    private void applyConfigResult(Context context, String resultJson) {
        applyUpdateResult(context, ResourceRegistry.getResource("config.json"), resultJson);
    }


    /**
     * 提取结果中 data 字段的值
     */
    private String extractData(String resultJson) {
        String realData = EMPTY;
        try {
            JSONObject resultJsonObj = new JSONObject(resultJson);
            // optString returns the field as text, including a nested object written out as JSON,
            // and returns an empty string when the field is absent; a parse failure also leaves
            // the result empty.
            realData = resultJsonObj.optString("data");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return realData;
    }

    /**
     * 应用更新结果
     */
    void applyUpdateList(Context context, ResourceUpdateResponse resourceUpdateResponse, PreparedListener pListener) {
        if (resourceUpdateResponse != null && resourceUpdateResponse.getHJResourceUpdateModels() != null) {
            for (int i = 0; i < resourceUpdateResponse.getHJResourceUpdateModels().size(); i++) {
                ResourceUpdateModel updateModel = resourceUpdateResponse.getHJResourceUpdateModels().get(i);
                // Models are matched to items by name, so the server name must equal the original
                // name the item was registered under; unmatched models are neither reported nor
                // applied.
                ResourceItem resourceItem = ResourceRegistry.getResource(updateModel.getName());

                // 上报有更新的统计事件
                reportUpdateAvailable(context, updateModel, resourceItem);

                if (resourceItem != null && resourceItem.getHJKitResourceType() != null) {
                    switch (resourceItem.getHJKitResourceType()) {
                        case HYBRID:

                            boolean isForceUpdate = updateModel.isForce();
                            String detailUrl = updateModel.getBaseOnlineUrl();
                            // A forced update hands the caller a package pointing at the online
                            // URL, and passes that URL to UpdateStatusNotifier under
                            // force_update_url.
                            if (isForceUpdate) {

                                ResourcePackage resourcePackage = new ResourcePackage();
                                resourcePackage.setEnabled(true);
                                resourcePackage.setUrl(detailUrl);

                                if (pListener != null){
                                    pListener.onPreparedFinished(resourcePackage);
                                }
                                HashMap<String, Object> params = new HashMap<>();
                                params.put("force_update_url", detailUrl);
                                UpdateStatusNotifier.getInstance().notifyListeners(resourceItem, UpdateStatus.FORCE_UPDATE_NEEDED, params);
                            }
                            // The offline package is prepared whether or not the update is forced.
                            OfflinePackageLoader offlineLoader = new OfflinePackageLoader();
                            offlineLoader.prepare(context, resourceItem, updateModel);
                            break;
                        case PLUGIN:
                            PluginLoader pluginLoader = new PluginLoader();
                            pluginLoader.prepare(context, resourceItem, updateModel);
                            break;
                        // Other types are only reported here.
                        default:
                            break;
                    }
                }
            }
        } else {
            LogUtil.error("Doraemon: check update result is null");
        }
    }

    /**
     * 上报有可用更新的资源
     */
    private void reportUpdateAvailable(Context context, ResourceUpdateModel updateModel, ResourceItem resourceItem) {
        // Maps the item's type to one event name; any other type sends nothing, and so does a
        // model with no registered item.
        if (resourceItem == null || resourceItem.getHJKitResourceType() == null) {
            return;
        }
        String reportEvent = EMPTY;
        switch (resourceItem.getHJKitResourceType()) {
            case HYBRID:
                reportEvent = "Bi_offlinepackage_haveUpdate";
                break;
            case CONFIG:
                reportEvent = "Bi_config_haveUpdate";
                break;
            case PLUGIN:
                reportEvent = "Bi_plugin_haveUpdate";
                break;
            case PATCH:
                reportEvent = "Bi_patch_haveUpdate";
                break;
            default:
                break;
        }
        if (!TextUtils.isEmpty(reportEvent)) {
            ResourceStatReporter.reportResourceEvent(context, reportEvent, updateModel);
        }
    }

    /**
     * 释放资源
     */
    @Deprecated
    public void release() {

    }

    private UpdateListener updateListener;

    @Deprecated
    public UpdateListener getUpdateListener() {
        return updateListener;
    }

    @Deprecated
    public void setUpdateListener(UpdateListener updateListener) {
        this.updateListener = updateListener;
    }

    @Deprecated
    public interface UpdateListener {
        void onUpdateStatus(ResourceItem resource, int status);

        void onUpdateMessage(String message);
    }

    /**
     * 获取请求数据结果并做缓存后的回调方法
     *
     * @see PreparedCallbackAdapter
     */
    public interface PreparedListener {
        /**
         * 资源准备完成后回调方法
         *
         * @param resource 资源对象
         */
        public <D extends BaseResource> void onPreparedFinished(D resource);
    }

    /**
     * ResourceSource 资源存储对象
     */
    private static class ResourceSource {
        /**
         * Recorded history value that containsSource compares against the asset version.
         */
        String sourcePath;
        /**
         * Set to asset or data only when a history value exists; otherwise null, which
         * chooseSource treats as empty for the first entry.
         */
        String sourceType;
    }
}
