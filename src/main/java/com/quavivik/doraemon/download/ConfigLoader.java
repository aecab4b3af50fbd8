/*
 * Loads and stores the app's configuration JSON. `load` builds a `ResourceExtras` whose label is
 * the stored config text (or a bundled asset file if none is stored) and whose json is that text's
 * inner "config" object. `saveConfig` is the only way new config enters the store: it reports an
 * analytics event, then saves non-empty JSON under `CONFIG_KEY` and marks the resource's source as
 * "data". `prepare` does nothing, so no download is started from here.
 */
package com.quavivik.doraemon.download;

import android.content.Context;

import com.quavivik.common.preference.PreferenceClient;
import com.quavivik.common.util.DeviceInfo2;
import com.quavivik.doraemon.R;
import com.quavivik.doraemon.model.BaseResource;
import com.quavivik.doraemon.model.ResourceExtras;
import com.quavivik.doraemon.model.ResourceItem;
import com.quavivik.doraemon.model.ResourceUpdateModel;
import com.quavivik.doraemon.util.ResourceCacheKeys;
import com.quavivik.doraemon.util.TextFileUtils;
import com.quavivik.framework.app.AppManager;
import com.quavivik.framework.bi.AnalyticsTracker;

import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigLoader implements ResourceLoader {
    public static final String CONFIG_PACKAGE_NAME = "config";
    /**
     * Preference key under which the whole config text is stored; it is both written by
     * `saveConfig` and read by `buildConfigResource`.
     */
    public static final String CONFIG_KEY = "config";

    @Override
    public BaseResource load(Context context, ResourceItem resource) {
        return buildConfigResource(context, resource);
    }

    @Override
    @Deprecated
    public void prepare(Context context, ResourceItem resource, ResourceUpdateModel packageInfo) {
        // do nothing
    }

    /**
     * 配置内容不为空时保存到缓存。
     */
    public <D extends ResourceItem> void saveConfig(Context context, D resource, String configJson) {
        // The event is sent before the text is parsed, so it fires even for invalid or empty JSON;
        // the resource version is sent as config_content.
        reportConfigDownloaded(context, resource.getVersion());
        JSONObject emptyJson = new JSONObject();
        JSONObject newJson;
        try {
            newJson = new JSONObject(configJson);
            // An empty object serializes as "{}", so input such as "{ }" or "{}" stores nothing,
            // while any key makes the strings differ; unparseable text throws and also stores
            // nothing.
            if (!emptyJson.toString().equals(newJson.toString())) {
                // The source marker is written before the content, and both are written only for
                // non-empty valid JSON.
                PreferenceClient.getInstance(AppManager.getInstance().getContext()).putString(ResourceCacheKeys.getTypeKey(resource), "data");
                PreferenceClient.getInstance(AppManager.getInstance().getContext()).putString(CONFIG_KEY, configJson);
            }
        } catch (JSONException e) {
        }
    }

    private void reportConfigDownloaded(Context context, String config) {
        HashMap<String, String> params = new HashMap<>();
        params.put("app_name", context.getString(R.string.app_name));
        // Joins version name and code with a dot, e.g. name "2.3" and code 45 give "2.3.45".
        params.put("app_version", DeviceInfo2.getVersionName(context) + "." + DeviceInfo2.getVersionCode(context));
        params.put("app_channel", AppManager.getInstance().getChannel());
        params.put("package_name", CONFIG_PACKAGE_NAME);
        params.put("config_content", config);
        AnalyticsTracker.getInstance().track(context, "Bi_config_downloaded", params);
    }

    public <D extends ResourceItem> ResourceExtras buildConfigResource(Context context, D resource) {
        ResourceExtras extras = new ResourceExtras();
        String assetPath = "doraemon/" + resource.getHJKitResourceType().toString() + File.separator + resource.getFolderName() + File.separator + resource.getOriginalName();
        // The asset file is read every time because it is the default argument, even when a stored
        // value exists and is used instead.
        extras.setLabel(PreferenceClient.getInstance(AppManager.getInstance().getContext()).getString(CONFIG_KEY, TextFileUtils.readAssetText(context.getAssets(), assetPath)));
        parseConfigJson(extras);
        return extras;
    }

    /**
     * parse json data.
     *
     * @param extras the data entry
     */
    private void parseConfigJson(ResourceExtras extras) {
        // Whatever happens while parsing, the extras end up with a non-null json: a parse error or
        // a missing "config" object both fall through to an empty object.
        JSONObject configJson = null;
        try {
            String configString = extras.getLabel();
            JSONObject wholeConfig = new JSONObject(configString);
            configJson = wholeConfig.optJSONObject("config");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (configJson == null) {
            configJson = new JSONObject();
        }
        extras.setJson(configJson);
    }

}
