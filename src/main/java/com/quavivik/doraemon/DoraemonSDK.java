/*
 * Registers offline resource packages, decides for each one whether the version bundled in app
 * assets or a version already unpacked into app data is current, stores that choice in
 * preferences, and asks the server for updates. registerResource records the item at once and
 * chooses its version on a background task. Back on the foreground, it copies the chosen version
 * onto the item and starts an update check. loadResource builds a model for a registered item
 * through the handler for its type, hands it to the caller, and checks for updates when online.
 * Update responses go to the type handlers, and forced hybrid updates also reach the held load
 * callback and the state listener.
 */
package com.quavivik.doraemon;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.quavivik.common.concurrent.Task;
import com.quavivik.common.concurrent.TaskScheduler;
import com.quavivik.common.util.LogUtils;
import com.quavivik.common.util.NetworkUtils;
import com.quavivik.doraemon.api.DoraemonAPI;
import com.quavivik.doraemon.logic.HJKitConfigResourceHandler;
import com.quavivik.doraemon.logic.HJKitHybridResourceHandler;
import com.quavivik.doraemon.logic.HJKitPluginResourceHandler;
import com.quavivik.doraemon.logic.HJKitResourceManager;
import com.quavivik.doraemon.model.BaseAssembledResourceModel;
import com.quavivik.doraemon.model.CheckUpdatesModelResult;
import com.quavivik.doraemon.model.DoraemonConstants;
import com.quavivik.doraemon.model.HJKitHybridAssembledResourceModel;
import com.quavivik.doraemon.model.ResourceItem;
import com.quavivik.doraemon.model.HJResourceUpdateModel;
import com.quavivik.doraemon.util.AssetUtils;
import com.quavivik.doraemon.util.BIUtil;
import com.quavivik.doraemon.util.PathUtil;
import com.quavivik.framework.api.BaseAPICallback;
import com.quavivik.framework.preference.PreferenceHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide singleton obtained through getInstance; the constructor is private.
 */
public class DoraemonSDK {

    /**
     * Root folder name of the bundled packages inside assets, and the asset folder that is copied
     * into data when the data copy is empty.
     */
    public final static String DORAEMON = "doraemon";

    /**
     * Volatile so that the double-checked locking in getInstance sees a fully constructed
     * instance.
     */
    private static volatile DoraemonSDK sInstance;
    /**
     * Receives the prepared model. loadResource sets it, and clear and the hybrid update response
     * clear it. It is called a second time if that response forces an online update.
     */
    private LoadResourceCallback mLoadResourceCallback;
    private OnDoraemonStateListener mOnDoraemonStateListener;

    public final static String ASSET_PREFIX = "asset://";

    public final static String DATA_PREFIX = "data:/";

    public final static String TYPE = "type";

    public final static String TYPE_ASSET = "asset";

    public final static String TYPE_DATA = "data";

    public final static String HISTORY = "history";

    /**
     * Prefix of the preference key that records whether the chosen version came from assets or
     * from data; the full key is prefix + type name + "_" + lowercase name + "type", with no
     * separator before the suffix.
     */
    public final static String PREFERENCE_CURRENT_VERSION_PREFIX = "current_doraemon_";

    public final static String DATA_KEY = "data";


    /**
     * One history entry. Its type and version stay null when the matching preference is empty, and
     * initLoadVersion reads a null type as no history.
     */
    private class DoraemonVersion {
        String version;
        String type;
    }

    /**
     * May run twice for one load: once synchronously from loadResource, and again if a later
     * hybrid update response is forced.
     */
    public interface LoadResourceCallback {
        <D extends BaseAssembledResourceModel> void onPreparedFinished(D modelBase);
    }

    /**
     * Default for history lookups and replacement for a null asset version, so TextUtils.isEmpty
     * checks treat a missing value and an empty one alike.
     */
    public final static String NULL = "";

    /**
     * Double-checked locking: the unsynchronized check skips the lock once the instance exists,
     * and the second check inside the lock stops two threads from both creating one.
     */
    public static DoraemonSDK getInstance() {
        if (sInstance == null) {
            synchronized (DoraemonSDK.class) {
                if (sInstance == null) {
                    sInstance = new DoraemonSDK();
                }
            }
        }
        return sInstance;
    }

    private DoraemonSDK() {

    }

    /**
     * 初始化注册资源
     */
    public void registerResource(final Context context, final ResourceItem hjKitResource) {
        // Stored before the background task starts, so loadResource can find the item right away,
        // even though its version may not be chosen yet.
        HJKitResourceManager.put(hjKitResource.getOriginalName(), hjKitResource);

        // 获取版本号
        TaskScheduler.execute(new Task<Void, Void>(null) {
            @Override
            protected Void onDoInBackground(Void aVoid) {
                // Runs off the main thread because it reads the version.txt asset and checks the
                // data directory.
                initLoadVersion(context, hjKitResource);
                return null;
            }

            @Override
            protected void onPostExecuteForeground(Void aVoid) {
                // Read after initLoadVersion has written the key; "0" remains only when neither a
                // bundled version nor an earlier stored one exists.
                String defaultCurrentVersion = PreferenceHelper.getString(PathUtil.getCurrentPreferenceKey(hjKitResource), "0");
                hjKitResource.setVersion(defaultCurrentVersion);
                // Each registration starts its own update check for this single item.
                checkUpdate(context, hjKitResource);
            }
        });
    }

    /**
     * Chooses between the bundled version and the stored current one, and writes the winner to the
     * current-version key. The stored version counts only if its folder exists in data. Example:
     * with bundled "2.0", stored "2.1" on disk and asset history "2.0", the bundle was seen
     * before, so "2.1" stays. With asset history "1.0", the new bundle "2.0" wins even though it
     * is lower than "2.1".
     */
    private void initLoadVersion(Context context, ResourceItem hjKitResource) {
        //默认输出包版本
        String defaultVersion = getDefaultVersion(context, hjKitResource);

        String currentVersion = PreferenceHelper.getString(PathUtil.getCurrentPreferenceKey(hjKitResource), "0");
        LogUtils.i("defaultVersion:" + defaultVersion + ",currentVersion:" + currentVersion);
        boolean isExist = isCurrentVersionExistInData(context, hjKitResource, currentVersion);
        ArrayList<DoraemonVersion> versionList = getVersionHistoryList(hjKitResource);
        if (!TextUtils.isEmpty(currentVersion) && isExist) {
            // Index 0 is the asset-history entry, and getVersionHistoryList always returns two
            // entries, so this lookup stays in range. An empty type means no bundle has been
            // recorded yet, so the two version numbers are compared instead.
            if (TextUtils.isEmpty(versionList.get(0).type)) {
                // Versions are compared part by part (see DoraemonManager.compareVersion), so "10"
                // is newer than "9".
                if (DoraemonManager.compareVersion(defaultVersion, currentVersion) <= 0) {
                    //当前版本存在，使用当前版本
                    initCurrentVersion(hjKitResource, currentVersion);
                } else {
                    //当前版本比较小，使用输出包版本
                    initDefaultVersion(hjKitResource, defaultVersion);
                }
            } else {
                // Once a bundle has been recorded, the choice depends on whether this bundle was
                // seen before, not on which number is larger.
                boolean isDefaultInHistory = checkDefaultInHistory(defaultVersion, versionList);
                if (isDefaultInHistory) {
                    //输出包版本已使用过，继续使用当前版本
                    initCurrentVersion(hjKitResource, currentVersion);
                } else {
                    //输出包版本没有使用过，使用输出包版本
                    initDefaultVersion(hjKitResource, defaultVersion);
                }
            }
        } else {
            //当前版本不存在，使用输出包版本
            initDefaultVersion(hjKitResource, defaultVersion);
        }
        //将默认包最后一次使用的版本保存起来
        saveDefault2History(hjKitResource, defaultVersion);
    }

    /**
     * Written after the decision, so the next launch compares its bundle against this one. The key
     * is the type name followed by "asset_history", and it is read back as entry 0 of the history
     * list.
     */
    private void saveDefault2History(ResourceItem hjKitResource, String defaultVersion) {
        PreferenceHelper.putString(hjKitResource.getHJKitResourceType().getName() + "asset_history", defaultVersion);
    }

    /**
     * 获取之前加载过的资源版本
     */
    @NonNull
    private ArrayList<DoraemonVersion> getVersionHistoryList(ResourceItem hjKitResource) {
        // Always returns two entries, asset history first and data history second; an empty
        // preference leaves that entry's fields null.
        ArrayList<DoraemonVersion> arrayList = new ArrayList<>();
        DoraemonVersion version1 = new DoraemonVersion();
        DoraemonVersion version2 = new DoraemonVersion();
        String historyVersion1 = PreferenceHelper.getString(hjKitResource.getHJKitResourceType().getName() + "asset_history", NULL);
        String historyVersion2 = PreferenceHelper.getString(hjKitResource.getHJKitResourceType().getName() + "data_history", NULL);
        if (!TextUtils.isEmpty(historyVersion1)) {
            version1.type = TYPE_ASSET;
            version1.version = historyVersion1;
        }
        if (!TextUtils.isEmpty(historyVersion2)) {
            version2.type = TYPE_DATA;
            version2.version = historyVersion2;
        }
        arrayList.add(version1);
        arrayList.add(version2);
        return arrayList;
    }

    /**
     * 判断输出包的版本是否使用过
     */
    private boolean checkDefaultInHistory(String defaultVersion, ArrayList<DoraemonVersion> versionList) {

        for (int i = 0; i < versionList.size(); i++) {
            // TextUtils.equals accepts null, so entries with no recorded version simply fail to
            // match.
            if (TextUtils.equals(defaultVersion, versionList.get(i).version)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Marks the bundled asset as in use. An empty bundled version leaves the stored version key
     * untouched, but the type marker is still set to asset.
     */
    private void initDefaultVersion(ResourceItem hjKitResource, String defaultVersion) {
        if (!TextUtils.isEmpty(defaultVersion)) {
            PreferenceHelper.putString(PathUtil.getCurrentPreferenceKey(hjKitResource), defaultVersion);
        }
        PreferenceHelper.putString(PREFERENCE_CURRENT_VERSION_PREFIX + hjKitResource.getHJKitResourceType().getName() + "_" +
                hjKitResource.getLowerCaseName() + TYPE, TYPE_ASSET);
    }

    /**
     * Marks the downloaded data as in use. An empty version leaves the stored version key
     * untouched, but the type marker is still set to data.
     */
    private void initCurrentVersion(ResourceItem hjKitResource, String currentVersion) {
        if (!TextUtils.isEmpty(currentVersion)) {
            PreferenceHelper.putString(PathUtil.getCurrentPreferenceKey(hjKitResource), currentVersion);
        }
        PreferenceHelper.putString(PREFERENCE_CURRENT_VERSION_PREFIX + hjKitResource.getHJKitResourceType().getName() + "_" +
                hjKitResource.getLowerCaseName() + TYPE, TYPE_DATA);
    }

    /**
     * True when a folder named after the version exists under the offline root, at type name /
     * lowercase name / version.
     */
    private boolean isCurrentVersionExistInData(Context context, ResourceItem hjKitResource, String currentVersion) {
        String path = DoraemonConstants.getOfflineFilePath(context)
                + hjKitResource.getHJKitResourceType().getName() + File.separator + hjKitResource.getLowerCaseName()
                + File.separator + currentVersion;
        File file = new File(path);
        return file.exists();
    }

    /**
     * 获取默认版本
     */
    private String getDefaultVersion(Context context, ResourceItem hjKitResource) {
        // A null from the asset read becomes the empty string, so callers can test it with
        // TextUtils and concatenate it without null checks.
        String defaultVersion = getDefaultResourceVersion(context, hjKitResource);
        if (defaultVersion == null) {
            defaultVersion = NULL;
        }
        return defaultVersion;
    }

    /**
     * 获取当前使用版本
     */

    private String getVersionByResource(Context context, ResourceItem hjKitResource) {
        // The bundled version.txt wins. The data folders are scanned, which may copy assets, only
        // when no bundled version is found.
        String version = getDefaultResourceVersion(context, hjKitResource);
        if (TextUtils.isEmpty(version)) {
            version = getCurrentResourceVersion(context, hjKitResource);
        }
        return version;
    }

    public static String getDefaultResourceVersion(Context context, ResourceItem hjKitResource) {
        String version = NULL;
        if (context != null && hjKitResource != null) {
            // Path inside assets is doraemon/<type name>/<lowercase name>/version.txt; with a null
            // context or item, the empty string is returned and nothing is read.
            String defaultPathKey = DORAEMON + File.separator
                    + hjKitResource.getHJKitResourceType().getName() + File.separator + hjKitResource.getLowerCaseName()
                    + File.separator + "version.txt";
            version = AssetUtils.getStringFromAssets(context, defaultPathKey);
        }

        return version;
    }

    /**
     * 初始化注册多个资源
     */
    public void registerResources(final Context context, List<ResourceItem> list) {
        // Every item gets its own background task and, after it, its own set of three update
        // requests.
        for (ResourceItem hjKitResource : list) {
            registerResource(context, hjKitResource);
        }
    }

    public void loadResource(Context context, ResourceItem hjKitResource, LoadResourceCallback loadResourceCallback) {
        // Looks up by original name, the same key registerResource stores under.
        ResourceItem resource = HJKitResourceManager.get(hjKitResource.getOriginalName());
        if (resource == null) {
            throw new IllegalStateException("Doraemon: You maybe not register " + hjKitResource.getOriginalName() + " resource. Please invoke DoraemonSDK.getInstance().registerResource();");
        }
        // Only one callback is held; a later loadResource replaces it, and the finished hybrid
        // update request clears it.
        mLoadResourceCallback = loadResourceCallback;
        // The version comes from preferences, not from the registered item, and is set on the item
        // that was passed in.
        String currentVersion = PreferenceHelper.getString(PathUtil.getCurrentPreferenceKey(hjKitResource), "0");
        hjKitResource.setVersion(currentVersion);
        // The model is built and delivered on the calling thread before any update request is
        // sent.
        if (loadResourceCallback != null) {
            BaseAssembledResourceModel model = getLoadResourceModel(context, hjKitResource);
            loadResourceCallback.onPreparedFinished(model);
        }
        // When offline, the caller still gets the locally prepared model, but no update check
        // runs.
        if (NetworkUtils.isNetWorkAvailable(context)) {
            checkUpdate(context, hjKitResource);
        }

    }

    /**
     * 获取当前应用中的资源版本号
     */
    private String getCurrentResourceVersion(Context context, ResourceItem hjKitResource) {
        // Falls back to "0" when neither data nor assets hold any version folder.
        String maxVersion = "0";
        String filePath = DoraemonConstants.getOfflineFilePath(context) + hjKitResource.getHJKitResourceType().getName()
                + File.separator + hjKitResource.getLowerCaseName() + File.separator;
        File rootFile = new File(filePath);
        // Data already holds unpacked versions, so the highest folder name wins.
        if (rootFile.exists() && rootFile.listFiles().length > 0) {
            File[] fileArray = rootFile.listFiles();
            String[] versions = getFileNamesFromFiles(fileArray);
            maxVersion = getMaxVersionFolderName(versions);
            LogUtils.i("Doraemon: check resource version");
        } else {//重新拷贝assets
            String[] files = AssetUtils.getFileListFromAssets(context, PathUtil.getAssetResourcePath(hjKitResource));
            if (files != null && files.length > 0) {
                // Copies the whole doraemon asset folder, not only this item, into the data
                // folder, then takes the highest version from the asset listing.
                AssetUtils.copyAssetFolder(context.getAssets(), DORAEMON, PathUtil.getDoraemonFolderPath(context));
                String[] versions = getFileNamesFromFiles(files);
                maxVersion = getMaxVersionFolderName(versions);
            } else {
                LogUtils.i("Doraemon: check error: Assets has no default " + hjKitResource.getLowerCaseName());
            }
        }
        return maxVersion;
    }

    private String[] getFileNamesFromFiles(File[] files) {
        String[] versions = new String[files.length];
        for (int i = 0; i < files.length; i++) {
            versions[i] = files[i].getName();
        }
        return versions;
    }

    /**
     * Keeps the part after the last separator, so "hybrid/app/1.2" gives "1.2"; a name without a
     * separator is kept as it is.
     */
    private String[] getFileNamesFromFiles(String[] files) {
        String[] versions = new String[files.length];
        for (int i = 0; i < files.length; i++) {
            int lastSeparatorIndex = files[i].lastIndexOf(File.separator);
            versions[i] = lastSeparatorIndex < 0 ? files[i] : files[i].substring(lastSeparatorIndex + 1, files[i].length());
        }
        return versions;
    }

    /**
     * 获取数组里最大的版本号
     */
    private String getMaxVersionFolderName(String[] files) {
        // Names not starting with a digit become "-1", which sorts before any digit-led name
        // because '-' comes before the digits. The sort compares strings, not numbers: ["9.1",
        // "10.0", ".tmp"] becomes ["-1", "10.0", "9.1"] and "9.1" is returned. The caller's array
        // is changed in place, and an array with no digit-led names yields "-1".
        String maxVersion = "0";
        if (files != null && files.length != 0) {
            for (int i = 0; i < files.length; i++) {
                char c = files[i].charAt(0);
                if (!Character.isDigit(c)) {
                    files[i] = "-1";
                }
            }
            Arrays.sort(files);
            maxVersion = files[files.length - 1];
        } else {
            LogUtils.i("Doraemon: check error: can not get max version");
        }
        return maxVersion;
    }


    /**
     * Re-reads the stored version so the handler sees the current choice; any type outside the
     * three cases leaves the result null.
     */
    private <T extends ResourceItem> BaseAssembledResourceModel getLoadResourceModel(Context context, T hjKitResource) {
        BaseAssembledResourceModel baseAssembledResourceModel = null;
        String currentVersion = PreferenceHelper.getString(PathUtil.getCurrentPreferenceKey(hjKitResource), "0");
        hjKitResource.setVersion(currentVersion);
        LogUtils.i("Doraemon: getCurrentResourceVersion:" + currentVersion);
        switch (hjKitResource.getHJKitResourceType()) {
            case HYBRID:
                HJKitHybridResourceHandler hybridResourceHandler = new HJKitHybridResourceHandler();
                baseAssembledResourceModel = hybridResourceHandler.generateAssembledResource(context, hjKitResource);
                break;
            case CONFIG:
                HJKitConfigResourceHandler configResourceHandler = new HJKitConfigResourceHandler();
                baseAssembledResourceModel = configResourceHandler.generateAssembledResource(context, hjKitResource);
                break;
            case PLUGIN:
                HJKitPluginResourceHandler pluginResourceHandler = new HJKitPluginResourceHandler();
                baseAssembledResourceModel = pluginResourceHandler.generateAssembledResource(context, hjKitResource);
                break;
        }
        return baseAssembledResourceModel;
    }

    /**
     * Returns whatever the registry holds under the key, which is null when nothing was registered
     * under it.
     */
    public ResourceItem getHjKitResource(String key) {
        return HJKitResourceManager.get(key);
    }

    /**
     * Wraps the single item in a list so the three requests cover only it.
     */
    private void checkUpdate(final Context context, ResourceItem hjKitResource) {
        LogUtils.i("check update :" + hjKitResource.getOriginalName() + "version:" + hjKitResource.getVersion());
        List<ResourceItem> list = new ArrayList<>();
        list.add(hjKitResource);
        checkUpdate(context, list);
    }

    /**
     * Fires three independent requests; only the hybrid request, which carries forced updates,
     * clears the load callback once it answers.
     */
    private void checkUpdate(final Context context, List<ResourceItem> hjKitResourceList) {
        LogUtils.i("Doraemon: check update start");
        DoraemonAPI.checkUpdateHybrid(context, hjKitResourceList, "", new BaseAPICallback<CheckUpdatesModelResult>() {
            @Override
            public void onRequestSuccess(CheckUpdatesModelResult checkUpdatesModelResult, int i) {
                LogUtils.i("Doraemon: check update result success.");
                handleCheckUpdateSuccessResult(context, checkUpdatesModelResult);
                // Cleared after handling, so a forced update in this same response can still reach
                // the callback.
                mLoadResourceCallback = null;
            }

            @Override
            public void onRequestFail(CheckUpdatesModelResult checkUpdatesModelResult, int i) {
                LogUtils.e("Doraemon: check update result fail, error message:" + checkUpdatesModelResult.getMessage() + ",code:" + i);
                // A failed hybrid request also releases the callback.
                mLoadResourceCallback = null;
            }
        });
        DoraemonAPI.checkUpdatePlugin(context, hjKitResourceList, "", new BaseAPICallback<CheckUpdatesModelResult>() {
            @Override
            public void onRequestSuccess(CheckUpdatesModelResult checkUpdatesModelResult, int i) {
                LogUtils.i("Doraemon: check update result success.");
                handleCheckUpdateSuccessResult(context, checkUpdatesModelResult);
            }

            @Override
            public void onRequestFail(CheckUpdatesModelResult checkUpdatesModelResult, int i) {
                LogUtils.e("Doraemon: check update result fail, error message:" + checkUpdatesModelResult.getMessage() + ",code:" + i);
            }
        });
        // The config answer comes back as raw text and goes to the config handler instead of the
        // update-model loop.
        DoraemonAPI.checkUpdateConfig(context, hjKitResourceList, "", new BaseAPICallback<String>() {
            @Override
            public void onRequestSuccess(String config, int i) {
                LogUtils.i("Doraemon: check update config result success.");
                handleCheckConfigUpdateSuccessResult(context, config);
            }

            @Override
            public void onRequestFail(String checkUpdatesModelResult, int i) {
                LogUtils.e("Doraemon: check update config result fail, error message:" + checkUpdatesModelResult + ",code:" + i);
            }
        });
    }

    private void handleCheckConfigUpdateSuccessResult(Context context, String model) {
        if (!TextUtils.isEmpty(model)) {
            // Only the "data" field of the JSON response is passed on, and the config item is
            // looked up under the fixed name "config.json".
            String config = unWarpper(model);
            HJKitConfigResourceHandler configResourceHandler = new HJKitConfigResourceHandler();
            ResourceItem hjKitResource = HJKitResourceManager.get("config.json");
            configResourceHandler.onHandleResource(context, hjKitResource, config);
        } else {
            LogUtils.e("Doraemon: check update result is null");
        }
    }

    /**
     * Returns the empty string when the text is not valid JSON; optString also gives the empty
     * string when "data" is missing.
     */
    private String unWarpper(String model) {
        String result = "";
        try {
            JSONObject json = new JSONObject(model);
            result = json.optString(DATA_KEY);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Matches each update entry to a registered item by name. An entry with no registered item is
     * neither reported nor handled.
     */
    private void handleCheckUpdateSuccessResult(Context context, CheckUpdatesModelResult model) {
        if (model != null && model.getHJResourceUpdateModels() != null) {
            for (int i = 0; i < model.getHJResourceUpdateModels().size(); i++) {
                HJResourceUpdateModel hjResourceUpdateModel = model.getHJResourceUpdateModels().get(i);
                String resoureName = hjResourceUpdateModel.getName();
                ResourceItem hjKitResource = HJKitResourceManager.get(resoureName);

                //BI-自动更新-接口有返回需要更新的资源数
                uploadBIOnCheckUpdateSuccess(context, hjResourceUpdateModel, hjKitResource);

                // Config items fall to the default case here; their updates arrive through the
                // separate config request.
                if (hjKitResource != null && hjKitResource.getHJKitResourceType() != null) {
                    switch (hjKitResource.getHJKitResourceType()) {
                        case HYBRID:
                            boolean isMustUpdate = hjResourceUpdateModel.isForce();
                            String url = hjResourceUpdateModel.getBaseOnlineUrl();
                            // A forced update hands the waiting caller a model marked must-online
                            // with the update's base URL, then passes state code 1008 and that URL
                            // to the listener.
                            if (isMustUpdate) {
                                HJKitHybridAssembledResourceModel hybridAssembledResourceModel = new HJKitHybridAssembledResourceModel();
                                hybridAssembledResourceModel.setMustOnline(true);
                                hybridAssembledResourceModel.setBaseOnlineUrl(url);
                                if (mLoadResourceCallback != null) {
                                    mLoadResourceCallback.onPreparedFinished(hybridAssembledResourceModel);
                                }
                                // getInstance returns this same singleton, so this reads the
                                // listener set through setOnDoraemonStateListener.
                                DoraemonSDK.OnDoraemonStateListener onDoraemonStateListener = DoraemonSDK.getInstance().getOnDoraemonStateListener();
                                if (null != onDoraemonStateListener) {
                                    onDoraemonStateListener.onStateChanged(hjKitResource, 1008);
                                    onDoraemonStateListener.forceUpdateOnlineUrl(url);
                                }
                            }
                            // Runs whether or not the update is forced, so the hybrid handler
                            // always receives the update entry.
                            HJKitHybridResourceHandler hybridResourceHandler = new HJKitHybridResourceHandler();
                            hybridResourceHandler.onHandleResource(context, hjKitResource, hjResourceUpdateModel);
                            break;
                        case PLUGIN:
                            HJKitPluginResourceHandler pluginResourceHandler = new HJKitPluginResourceHandler();
                            pluginResourceHandler.onHandleResource(context, hjKitResource, hjResourceUpdateModel);
                            break;
                        default:
                            break;
                    }
                }
            }
        } else {
            LogUtils.e("Doraemon: check update result is null");
        }
    }


    private void uploadBIOnCheckUpdateSuccess(Context context, HJResourceUpdateModel hjResourceModel, ResourceItem hjKitResource) {
        // 未注册的资源没有类型，无需上报
        if (hjKitResource == null || hjKitResource.getHJKitResourceType() == null) {
            return;
        }
        // Maps the item type to an event key; a type outside the three cases leaves the key empty,
        // and nothing is uploaded.
        String biKey = "";
        switch (hjKitResource.getHJKitResourceType()) {
            case HYBRID:
                biKey = "Bi_offlinepackage_haveUpdate";
                break;
            case CONFIG:
                biKey = "Bi_config_haveUpdate";
                break;
            case PLUGIN:
                biKey = "Bi_plugin_haveUpdate";
                break;

        }
        if (!TextUtils.isEmpty(biKey)) {
            BIUtil.upload(context, biKey, hjResourceModel);
        }
    }

    /**
     * Drops only the load callback, so a later forced hybrid update no longer reaches the caller;
     * the state listener stays set.
     */
    public void clear() {
        mLoadResourceCallback = null;
    }


    /**
     * The update handling here calls onStateChanged with code 1008 for a forced hybrid update,
     * then forceUpdateOnlineUrl with that update's base URL.
     */
    public interface OnDoraemonStateListener {
        void onStateChanged(ResourceItem kitResource, int code);

        void forceUpdateOnlineUrl(String url);
    }

    public OnDoraemonStateListener getOnDoraemonStateListener() {
        return mOnDoraemonStateListener;
    }

    /**
     * Holds a single listener; a new one replaces the old, and null turns notifications off.
     */
    public void setOnDoraemonStateListener(OnDoraemonStateListener listener) {
        mOnDoraemonStateListener = listener;
    }
}
