/*
 * Runnable that serializes an auto-track config to JSON and stores it under
 * AutoTrackConfigHolder.CONFIG_KEY. It reaches preferences through the context of the callback
 * that created it, and getConfig reads the value back later.
 */
package com.quavivik.journalbi.autotrack;

import com.quavivik.common.preference.PreferenceClient;
import com.quavivik.journalbi.autotrack.api.model.AutoTrackConfigResult;
import com.quavivik.restvolley.JsonUtils;

/**
 * 用来缓存自动追踪配置的任务类
 */
class ConfigCacheTask implements Runnable {

    final AutoTrackConfigCallback outer;
    final AutoTrackConfigResult config;

    ConfigCacheTask(AutoTrackConfigCallback outer, AutoTrackConfigResult config) {
        this.outer = outer;
        this.config = config;
    }

    @Override
    public void run() {
        PreferenceClient.getInstance(this.outer.context).putString(AutoTrackConfigHolder.CONFIG_KEY, JsonUtils.toJson(config));
    }
}
