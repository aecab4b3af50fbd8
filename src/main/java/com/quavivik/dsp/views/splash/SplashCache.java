/*
 * Keeps, for each splash id, an in-memory copy of four preference values: the ad entity JSON, when
 * it was cached, when a show finished, and a show time. forId hands out a shared instance, which
 * reads the values from preferences only when it is created. Each setter writes both the field and
 * the preference, so changes made through the instance keep the two in step. The last viewed id is
 * stored under one key shared by all ids.
 */
package com.quavivik.dsp.views.splash;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.quavivik.common.preference.PreferenceClient;
import com.quavivik.framework.app.AppManager;

import java.util.concurrent.ConcurrentHashMap;

public class SplashCache {
    static final String KEY_CACHE_ENTITY = "dsp_preference_splash_merge_cache_dsp_entity_";
    static final String KEY_CACHE_TIME = "dsp_preference_splash_merge_cache_time_";
    static final String KEY_SHOW_FINISH_TIME = "dsp_preference_splash_merge_show_finish_time_";
    static final String KEY_SHOW_TIME = "dsp_preference_splash_show_time_";
    static final String KEY_VIEW_ID = "dsp_preference_splash_view_id";

    private String splashId;
    private String cachedEntity;
    private long cacheTime;
    private long showFinishTime;
    private long showTime;

    static volatile ConcurrentHashMap<String, SplashCache> instances = new ConcurrentHashMap<>();

    /**
     * A new id is added after clearing the map if it already holds more than 10 entries, so the
     * map never holds more than 11; a cleared id reloads its values from preferences on next use.
     */
    static SplashCache forId(String splashId) {
        SplashCache o = instances.get(splashId);

        if (o == null) {
            o = new SplashCache(splashId);

            //超过10个时清空缓存
            if (instances.size() > 10) {
                instances.clear();
            }
            instances.put(splashId, o);
        }

        return o;
    }

    private SplashCache(String cacheId) {
        this.splashId = cacheId;
        // Uses the Application rather than a caller's Context, so an instance can be created from
        // static code.
        Application app = AppManager.getInstance().getApplication();
        cacheTime = PreferenceClient.getInstance(app).getLong(KEY_CACHE_TIME + splashId, 0);
        cachedEntity = PreferenceClient.getInstance(app).getString(KEY_CACHE_ENTITY + splashId, "");
        showFinishTime = PreferenceClient.getInstance(app).getLong(KEY_SHOW_FINISH_TIME + splashId, 0);
        showTime = PreferenceClient.getInstance(app).getLong(KEY_SHOW_TIME + splashId, 0);
    }

    public String getCachedEntity() {
        return cachedEntity;
    }

    public void saveEntity(Context context, String json) {
        cachedEntity = json;
        PreferenceClient.getInstance(context).putString(KEY_CACHE_ENTITY + splashId, json);
        // Empty JSON means no entity, so its time is reset to 0; clearEntity relies on this.
        cacheTime = TextUtils.isEmpty(json) ? 0 : System.currentTimeMillis();
        PreferenceClient.getInstance(context).putLong(KEY_CACHE_TIME + splashId, cacheTime);
    }

    public void clearEntity(Context context) {
        saveEntity(context, "");
    }

    public long getCacheTime() {
        return cacheTime;
    }

    public long getShowFinishTime() {
        return showFinishTime;
    }

    public void markShowFinished(Context context) {
        showFinishTime = System.currentTimeMillis();
        PreferenceClient.getInstance(context).putLong(KEY_SHOW_FINISH_TIME + splashId, showFinishTime);
    }

    public long getShowTime(){
        return showTime;
    }

    public void markShowTime(Context context) {
        showTime = System.currentTimeMillis();
        PreferenceClient.getInstance(context).putLong(KEY_SHOW_TIME + splashId, showTime);
    }

    static String getSavedViewId(Context context) {
        return PreferenceClient.getInstance(context).getString(KEY_VIEW_ID, "");
    }

    static void saveViewId(Context context, String id) {
        // Null or empty ids are ignored, which leaves the previously saved id in place.
        if (!TextUtils.isEmpty(id)) {
            PreferenceClient.getInstance(context).putString(KEY_VIEW_ID, id);
        }
    }
}
