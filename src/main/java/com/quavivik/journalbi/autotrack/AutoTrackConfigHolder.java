/*
 * Process-wide static state for auto tracking: the current config, the enabled, tracking and
 * started flags, and a handler map keyed by string. start() wires lifecycle listeners when given
 * the Application and fires the config request, whose callback fills config. getConfig() falls
 * back to the copy that ConfigCacheTask saved to preferences. The flags are plain static fields
 * with no locking.
 */
package com.quavivik.journalbi.autotrack;

import android.app.Application;
import android.content.Context;

import com.quavivik.common.preference.PreferenceClient;
import com.quavivik.journalbi.autotrack.api.AutoTrackApi;
import com.quavivik.journalbi.autotrack.api.model.AutoTrackConfigResult;
import com.quavivik.journalbi.autotrack.data.AutoTrackSelectItem;
import com.quavivik.journalbi.autotrack.popup.ActivityLifecycleTracker;
import com.quavivik.restvolley.JsonUtils;

import java.util.HashMap;

/**
 * Auto track configuration loader.
 */
public class AutoTrackConfigHolder {

    /**
     * ConfigCacheTask writes under this key and getConfig reads under it. Changing it leaves any
     * previously stored config unread.
     */
    public static final String CONFIG_KEY = "auto_track_config";

    /**
     * 获取配置结果
     */
    static AutoTrackConfigResult config = null;

    /**
     * 是否开启全埋点
     */
    private static boolean enabled = false;

    /**
     * 处理器
     */
    private static HashMap<String, AutoTrackSelectItem> handlers = new HashMap<String, AutoTrackSelectItem>();

    /**
     * Package-visible so that AutoTrackLifecycleListener reads it directly. While it is true,
     * every return to the foreground asks for the overlay permission.
     */
    static boolean trackingActive;

    private static boolean started;

    /**
     * 初始化
     * @param context Context
     */
    public static void start(Context context) {
        if (context != null) {

            // Lifecycle hooks are registered only for an Application. Any other Context still
            // triggers the config request but gets no foreground or activity tracking.
            if (context instanceof Application) {
                ActivityLifecycleTracker.getInstance((Application) context).setListener(new AutoTrackLifecycleListener());
                ((Application) context).registerActivityLifecycleCallbacks(new AutoTrackActivityCallbacks());
            }

            // 请求配置
            AutoTrackApi.requestConfig(context, new AutoTrackConfigCallback(context));
        }
    }


    /**
     * 获取配置
     *
     * @return 配置结果
     */
    public static AutoTrackConfigResult getConfig() {
        // If the parse below yields null, config stays null, and the next call reads preferences
        // again.
        if (config == null) {
            // Reads through AutoTrackManager's application rather than a caller context, so an
            // application must be available from there.
            String value = PreferenceClient.getInstance(AutoTrackManager.getInstance().getApplication()).getString(CONFIG_KEY, "");

            config = JsonUtils.fromJson(value, AutoTrackConfigResult.class);
        }

        return config;
    }

    /**
     * 是否开启全埋点
     *
     * @return 是否已开启
     */
    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * 设置是否开启
     *
     * @param inEnabled 是否开启
     */
    public static void setEnabled(boolean inEnabled) {
        enabled = inEnabled;
    }

    /**
     * 获取处理器
     *
     * @return 处理器
     */
    public static HashMap<String, AutoTrackSelectItem> getHandlers() {
        // Returns the live map, so changes a caller makes act on the shared state.
        return handlers;
    }

    /**
     * 设置处理器
     *
     * @param inHandlers 处理器
     */
    public static void setHandlers(HashMap<String, AutoTrackSelectItem> inHandlers) {
        handlers = inHandlers;
    }

    /**
     * 是否处于追踪模式
     * @return 是否处于追踪模式
     */
    public static boolean isTrackingActive() {
        return trackingActive;
    }

    /**
     * 设置追踪模式
     * @param active 追踪模式
     */
    public static void setTrackingActive(boolean active) {
        trackingActive = active;
    }

    /**
     * 是否已启动
     * @return 是否已启动
     */
    public static boolean isStarted() {
        return started;
    }


    /**
     * 设置启动状态
     * @param startedInner 启动状态
     */
    public static void setStarted(boolean startedInner) {
        started = startedInner;
    }
}
