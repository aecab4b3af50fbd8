/*
 * Provides static entry points into the journal layer: an app key held in a static field, lookups
 * of device info and per-key config, and request helpers. The key comes from setAppKey when that
 * was given a non-empty value. Otherwise it is read through MetaDataUtil under the name in
 * APP_KEY_NAME and cached. Each get-style helper forwards its arguments unchanged to
 * JournalRequests.sendLog or sendLogWithKey, and each post-style helper to uploadLog.
 */
package com.quavivik.journal.center;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.common.util.MetaDataUtil;
import com.quavivik.journal.center.core.DeviceInfo2;
import com.quavivik.journal.center.core.JournalConfigManager;
import com.quavivik.journal.center.core.JournalRequests;
import com.quavivik.journal.center.policy.PrivacySettings;

import java.util.HashMap;

public class AppKeyProvider {
    private static final String APP_KEY_NAME = "ANS_APPKEY";
    public static final String TYPE_BI = "bi";

    public static final String TYPE_MF = "mf";

    private static String appKey;

    /**
     * 设置 appKey
     */
    public static void setAppKey(String appKey) {
        // Null or empty keys are ignored, so an earlier key cannot be cleared through this method.
        if (!TextUtils.isEmpty(appKey)) {
            AppKeyProvider.appKey = appKey;
        }
    }

    public static String getAppKey(Context context) {
        if (!TextUtils.isEmpty(appKey)) {
            return appKey;
        }

        // If the lookup yields null or empty, the field stays empty and the next call looks the
        // key up again.
        appKey = MetaDataUtil.getMetaData(context, APP_KEY_NAME);
        return appKey;
    }

    public static DeviceInfo2 getJournal(String key) {
        return DeviceInfo2.getInstance(key);
    }

    /**
     * Unlike the other members, this and getUploadPolicy are instance methods, so a caller needs
     * an AppKeyProvider object to use them.
     */
    public PrivacySettings getPrivacy(Context context, String key) {
        return JournalConfigManager.getInstance(context).getConfig(key).privacy;
    }

    public UploadPolicy getUploadPolicy(Context context, String key) {
        return JournalConfigManager.getInstance(context).getConfig(key).uploadPolicy();
    }

    public static <D> void get(Context context, String key, HashMap<String, String> headers, HashMap<String, Object> params, Class<D> cls, JournalCallback<D> callback) {
        JournalRequests.sendLog(context, key, headers, params, cls, callback);
    }

    public static <D> void getWithHeaders(Context context, String key, HashMap<String, String> headers, Class<D> cls, JournalCallback<D> callback) {
        JournalRequests.sendLog(context, key, headers, cls, callback);
    }

    public static <D> void get(Context context, String key, Class<D> cls, JournalCallback<D> callback) {
        JournalRequests.sendLog(context, key, cls, callback);
    }

    public static <D> void getPathWithHeaders(Context context, String key, String path, HashMap<String, String> headers, Class<D> cls, JournalCallback<D> callback) {
        JournalRequests.sendLogWithKey(context, key, path, headers, cls, callback);
    }

    public static <D> void getPath(Context context, String key, String path, Class<D> cls, JournalCallback<D> callback) {
        JournalRequests.sendLogWithKey(context, key, path, cls, callback);
    }

    public static <D> void postWithHeadersAndParams(Context context, String key, HashMap<String, String> headers, HashMap<String,
            Object> params, Class<D> cls, JournalCallback<D> callback) {
        JournalRequests.uploadLog(context, key, headers, params, cls, callback);
    }

    public static <D> void post(Context context, String key, HashMap<String, Object> params,
                                Class<D> cls, JournalCallback<D> callback) {
        JournalRequests.uploadLog(context, key, params, cls, callback);
    }
}
