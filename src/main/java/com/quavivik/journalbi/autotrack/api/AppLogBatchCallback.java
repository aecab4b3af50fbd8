/*
 * Adapter for the batch app-log upload result. As a JournalCallback it receives the raw result,
 * casts the entity to UploadResult and forwards everything unchanged to the ApiCallback given at
 * construction. A null delegate turns both outcomes into no-ops, so uploadAppLogBatch may be
 * called without a callback.
 */
package com.quavivik.journalbi.autotrack.api;

import com.quavivik.js.api.UploadResult;
import com.quavivik.journal.center.JournalCallback;
import com.quavivik.restvolley.webapi.ApiCallback;

import java.util.Map;

/**
 * 合并AppLog的回调
 */
final class AppLogBatchCallback extends JournalCallback {
    final ApiCallback delegate;

    AppLogBatchCallback(ApiCallback callback) {
        this.delegate = callback;
    }

    @Override
    public void onFail(int statusCode, Object entity, Map headers, boolean isCacheHit, long expireTime, String url) {
        // The cast requires the entity to be an UploadResult or null; any other type throws
        // ClassCastException before the delegate is reached.
        notifyFail(statusCode, (UploadResult)entity, headers, isCacheHit, expireTime, url);
    }

    @Override
    public void onSuccess(int statusCode, Object entity, Map headers, boolean isCacheHit, long expireTime, String url) {
        notifySuccess(statusCode, (UploadResult)entity, headers, isCacheHit, expireTime, url);
    }

    public void notifySuccess(int statusCode, UploadResult entity, Map<String, String> headers, boolean isCacheHit, long expireTime, String url) {
        if (this.delegate != null) {
            this.delegate.onSuccess(statusCode, entity, headers, isCacheHit, expireTime, url);
        }
    }

    public void notifyFail(int statusCode, UploadResult entity, Map<String, String> headers, boolean isCacheHit, long expireTime, String url) {
        if (this.delegate != null) {
            this.delegate.onFail(statusCode, entity, headers, isCacheHit, expireTime, url);
        }
    }
}
