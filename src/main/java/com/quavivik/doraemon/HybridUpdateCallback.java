/*
 * Receives the parsed reply to a hybrid update check. On success it passes the whole
 * ResourceUpdateResponse, with the context and listener given at construction, to the owner's
 * applyUpdateList. On failure it logs the server message and HTTP code and never calls the
 * listener.
 */
package com.quavivik.doraemon;

import android.content.Context;

import com.quavivik.common.util.LogUtil;
import com.quavivik.doraemon.model.ResourceUpdateResponse;
import com.quavivik.restvolley.webapi.ApiCallback;

import java.util.Map;

class HybridUpdateCallback extends ApiCallback<ResourceUpdateResponse> {

    final DoraemonManager owner;
    final Context context;
    /**
     * This class never invokes the listener itself; it only forwards it to applyUpdateList on
     * success.
     */
    final DoraemonManager.PreparedListener callback;

    HybridUpdateCallback(DoraemonManager owner, Context context, DoraemonManager.PreparedListener callback) {
        this.owner = owner;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onSuccess(int httpCode, ResourceUpdateResponse response, Map<String, String> headers,
                          boolean isFromCache, long cacheTime, String json) {
        LogUtil.info("Doraemon: check update result success.");
        owner.applyUpdateList(context, response, callback);
    }

    @Override
    public void onFail(int httpCode, ResourceUpdateResponse response, Map<String, String> headers,
                       boolean isFromCache, long cacheTime, String json) {
        LogUtil.error("Doraemon: check update result fail, error message:" + response.getMessage() + ",code:" + httpCode);
    }
}
