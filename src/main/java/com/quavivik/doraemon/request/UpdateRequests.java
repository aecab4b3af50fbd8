/*
 * Builds and sends update-check requests to a host chosen by setEnvironment. The hybrid, plugin
 * and config checks first skip when the list is null, empty, or starts with an item of another
 * resource type. The patch check never skips. A check that runs sets the URL and adds the common
 * headers; all checks except config also add one parameter per item. It then executes the request
 * with the caller's callback and records an analytics request event. The Hj-Env header is derived
 * from the app environment, separately from the chosen host.
 */
package com.quavivik.doraemon.request;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.common.util.DeviceInfo2;
import com.quavivik.common.util.LogUtil;
import com.quavivik.doraemon.R;
import com.quavivik.doraemon.download.ResourceType;
import com.quavivik.doraemon.model.PatchUpdateResponse;
import com.quavivik.doraemon.model.ResourceItem;
import com.quavivik.doraemon.model.ResourceUpdateResponse;
import com.quavivik.doraemon.tracking.DoraemonConstants;
import com.quavivik.framework.app.AppManager;
import com.quavivik.framework.bi.AnalyticsTracker;
import com.quavivik.framework.env.AppEnvironment;
import com.quavivik.restvolley.webapi.ApiCallback;
import com.quavivik.restvolley.webapi.request.ApiRequest;
import com.quavivik.restvolley.webapi.request.BaseRequest;

import java.util.HashMap;
import java.util.List;

public class UpdateRequests {

    public static final int ENV_QA = 0;
    public static final int ENV_YZ = 1;
    public static final int ENV_PD = 2;

    public final static String ACCEPT_HEADER = "Accept";
    public final static String DORAEMON_MIME_TYPE = "application/vnd.example.mmp.doraemon-v1+json";
    public final static String USER_AGENT_HEADER = "HJUserAgent";
    public final static String ENV_HEADER = "Hj-Env";

    private static final String ENV_CODE_QA = "QA";
    private static final String ENV_CODE_YZ = "YZ";
    private static final String ENV_CODE_PD = "PD";
    private static final String QA_HOST    = "http://qa.mmp.example";
    private static final String YZ_HOST   = "http://yz.mmp.example";
    private static final String PROD_HOST = "https://mmp.example";

    private static final String HYBRID_PATH = "/check_updates/hybrid";
    private static final String PLUGIN_PATH = "/check_updates/plugin";
    private static final String CONFIG_PATH = "/check_updates/config";
    private static final String PATCH_PATH = "/check_updates/patch";

    /**
     * This static host is shared by all checks and defaults to production; setEnvironment changes
     * it only for requests built afterwards.
     */
    private static String currentHost = PROD_HOST;

    /**
     * Maps alpha to the QA code, beta to the YZ code, and every other environment to the PD code.
     */
    static String getEnvironmentCode() {
        AppEnvironment env = AppManager.getInstance().getEnvironment();
        switch (env) {
            case ENV_ALPHA:
                return ENV_CODE_QA;
            case ENV_BETA:
                return ENV_CODE_YZ;
            default:
                return ENV_CODE_PD;
        }
    }

    public static String getCurrentHost() {
        LogUtil.debug("kkkkkkkk", "getCurrentEnvironmentHost:" + currentHost);
        return currentHost;
    }

    /**
     * Any value other than ENV_QA (0) or ENV_YZ (1), for example 2, 5 or -1, selects the
     * production host.
     */
    public static void setEnvironment(int environment) {
        switch (environment) {
            case ENV_QA:
                currentHost = QA_HOST;
                break;
            case ENV_YZ:
                currentHost = YZ_HOST;
                break;
            default:
                currentHost = PROD_HOST;
                break;
        }
    }

    /**
     * The reply is parsed into ResourceUpdateResponse, and the event is tracked only when the
     * request is actually executed, never when the check is skipped.
     */
    public static void checkHybridUpdate(Context context, List<ResourceItem> hybries, String accessToken, ApiCallback<ResourceUpdateResponse> callback) {
        if (!shouldSkipCheck(hybries, ResourceType.HYBRID)) {
            ApiRequest req = new ApiRequest(context)
                    .setUrl(getCurrentHost(), HYBRID_PATH);
            addCommonHeaders(accessToken, req);
            addResourceParams(hybries, req);
            req.execute(ResourceUpdateResponse.class, callback);

            trackEvent(context, DoraemonConstants.EVENT_OFFLINEPACKAGE_REQUEST);
        }
    }

    public static void checkPluginUpdate(Context context, List<ResourceItem> plugins, String accessToken, ApiCallback<ResourceUpdateResponse> callback) {
        if (!shouldSkipCheck(plugins, ResourceType.PLUGIN)) {
            ApiRequest req = new ApiRequest(context)
                    .setUrl(getCurrentHost(), PLUGIN_PATH);
            addCommonHeaders(accessToken, req);
            addResourceParams(plugins, req);
            req.execute(ResourceUpdateResponse.class, callback);

            trackEvent(context, DoraemonConstants.EVENT_PLUGIN_REQUEST);
        }
    }

    /**
     * This check has no skip test, so an empty list still sends a request with no item parameters;
     * abTestItem is added only when it is non-null.
     */
    public static void checkPatchUpdate(Context context, List<ResourceItem> patches, String accessToken, String abTestItem, ApiCallback<PatchUpdateResponse> callback) {
        ApiRequest req = new ApiRequest(context)
                .setUrl(getCurrentHost(), PATCH_PATH);
        addCommonHeaders(accessToken, req);
        if (abTestItem != null) {
            req.addParam("abTestItem", abTestItem);
        }
        addResourceParams(patches, req);
        req.execute(PatchUpdateResponse.class, callback);

        trackEvent(context, DoraemonConstants.EVENT_PATCH_REQUEST);
    }

    /**
     * Only the common headers are sent; the list serves only to decide whether to skip, and the
     * reply reaches the callback as a raw String.
     */
    public static void checkConfigUpdate(Context context, List<ResourceItem> configures, String accessToken, ApiCallback<String> callback) {
        if (!shouldSkipCheck(configures, ResourceType.CONFIG)) {
            ApiRequest req = new ApiRequest(context)
                    .setUrl(getCurrentHost(), CONFIG_PATH);
            addCommonHeaders(accessToken, req);
            req.execute(String.class, callback);

            trackEvent(context, DoraemonConstants.EVENT_CONFIG_REQUEST);
        }
    }

    /**
     * Only the first item's type is checked. For example, [HYBRID, PLUGIN] passes the hybrid
     * check, and both items are then sent as parameters.
     */
    private static boolean shouldSkipCheck(List<ResourceItem> items, ResourceType type) {
        return items == null || items.size() <= 0 || items.get(0).getHJKitResourceType() != type;
    }

    /**
     * Each item becomes a parameter whose name is the item's original name and whose value is its
     * version, for example name "home" with version "12" becomes home=12.
     */
    private static void addResourceParams(List<ResourceItem> items, ApiRequest req) {
        for (int i = 0; i < items.size(); i++) {
            req.addParam(items.get(i).getOriginalName(), items.get(i).getVersion());
        }
    }

    /**
     * Adds only HYBRID items and returns true if at least one was added; an empty list, or one
     * with no hybrid items, returns false.
     */
    private static boolean addHybridParams(List<ResourceItem> items, BaseRequest req) {
        boolean result = false;
        for (int i = 0; i < items.size(); i++){
            if(items.get(i).getHJKitResourceType() == ResourceType.HYBRID){
                req.addParam(items.get(i).getOriginalName(), items.get(i).getVersion());
                result = true;
            }
        }
        return result;
    }

    /**
     * The user agent goes out under both the standard and the custom header name, Accept asks for
     * the versioned media type, and Hj-Env carries the environment code.
     */
    private static void addCommonHeaders(String accessToken, ApiRequest req) {
        req.addHeader("User-Agent", AppManager.getInstance().getUserAgent())
                .addHeader(USER_AGENT_HEADER, AppManager.getInstance().getUserAgent())
                .addHeader("Access-Token", accessToken)
                .addHeader(ACCEPT_HEADER, DORAEMON_MIME_TYPE)
                .addHeader(ENV_HEADER, getEnvironmentCode());
        LogUtil.debug("kkkkkkkk", "User-Agent:" + AppManager.getInstance().getUserAgent());
        LogUtil.debug("kkkkkkkk", "HJUserAgent:" + AppManager.getInstance().getUserAgent());
        // the token itself is kept out of the log
        LogUtil.debug("kkkkkkkk", "Access-Token:" + (TextUtils.isEmpty(accessToken) ? "" : "***"));
        LogUtil.debug("kkkkkkkk", "Accept:" + DORAEMON_MIME_TYPE);
        LogUtil.debug("kkkkkkkk", "Hj-Env:" + getEnvironmentCode());
    }

    private static void trackEvent(Context context, String eventId) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(DoraemonConstants.PARAM_APP_VERSION, DeviceInfo2.getVersionName(context) + "." +
                DeviceInfo2.getVersionCode(context));
        params.put(DoraemonConstants.PARAM_APP_CHANNEL, AppManager.getInstance().getChannel());
        params.put(DoraemonConstants.PARAM_APP_NAME, context.getString(R.string.app_name));
        if (!TextUtils.isEmpty(eventId)) {
            AnalyticsTracker.getInstance().onEvent(context, eventId, params);
        }
    }
}
