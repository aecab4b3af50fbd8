/*
 * Receives the outcome of the auto-track config request. onSuccess and onFail cast the raw entity
 * to AutoTrackConfigResult and route it to the typed handlers. On success the result goes into
 * AutoTrackConfigHolder's static config at once, and ConfigCacheTask writes it to preferences for
 * a later launch. Failures are only logged.
 */
package com.quavivik.journalbi.autotrack;

import android.content.Context;

import com.quavivik.common.thread.TaskExecutor;
import com.quavivik.journalbi.autotrack.api.model.AutoTrackConfigResult;
import com.quavivik.journalbi.autotrack.popup.AutoTrackLog;
import com.quavivik.restvolley.webapi.ApiCallback;

import java.util.Map;

/**
 * Auto track config callback.
 */
final class AutoTrackConfigCallback extends ApiCallback {
    /**
     * Kept so that ConfigCacheTask can reach the preference store through this context.
     */
    final Context context;

    AutoTrackConfigCallback(Context context) {
        this.context = context;
    }

    /**
     * 获取配置成功
     */
    public void onConfigLoaded(int statusCode, AutoTrackConfigResult entity, Map<String, String> headers, boolean isCacheHit,
                               long expireTime, String message) {
        // 将获取的配置暂存，下次可以直接使用
        AutoTrackConfigHolder.config = entity;
        // Memory is updated before the write is handed to TaskExecutor, so getConfig sees the new
        // value even while persisting is still pending.
        TaskExecutor.execute(new ConfigCacheTask(this, entity));
    }

    /**
     * 获取配置失败
     */
    public void onConfigFailed(int statusCode, AutoTrackConfigResult entity, Map<String, String> headers, boolean isCacheHit,
                               long expireTime, String message) {
        // statusCode and message are joined with no separator, so status 500 with message "err"
        // logs as "500err".
        AutoTrackLog.logError("request auto track config fail:" + statusCode + message);
    }

    @Override
    public void onFail(int statusCode, Object entity, Map headers, boolean isCacheHit, long expireTime, String message) {
        onConfigFailed(statusCode, (AutoTrackConfigResult)entity, headers, isCacheHit, expireTime, message);
    }

    @Override
    public void onSuccess(int statusCode, Object entity, Map headers, boolean isCacheHit, long expireTime, String message) {
        onConfigLoaded(statusCode, (AutoTrackConfigResult)entity, headers, isCacheHit, expireTime, message);
    }
}
