/*
 * Receives the result of the hybrid update request that checkUpdateList sends for a resource list.
 * A success hands the whole response, with the listener given at construction, to
 * DoraemonManager.applyUpdateList, which prepares downloads and may call the listener for forced
 * updates. A failure only logs. The headers, cache flag, count and raw text are not used.
 */
package com.quavivik.doraemon;

import android.content.Context;

import com.quavivik.common.util.LogUtil;
import com.quavivik.doraemon.model.ResourceUpdateResponse;
import com.quavivik.restvolley.webapi.ApiCallback;

import java.util.Map;

class CheckUpdateCallback extends ApiCallback<ResourceUpdateResponse> {

    final DoraemonManager manager;
    final DoraemonManager.PreparedListener listener;
    final Context context;

    CheckUpdateCallback(DoraemonManager manager, Context context, DoraemonManager.PreparedListener listener) {
        super();
        this.manager = manager;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onSuccess(int flag, ResourceUpdateResponse resourceUpdateResponse, Map<String, String> headers, boolean fromLocal, long resCount, String responseString) {
        onCheckSuccess(flag, resourceUpdateResponse, headers, fromLocal, resCount, responseString);
    }

    /**
     * The listener may be null, as it is from CheckUpdateRunnable; applyUpdateList checks it
     * before each call.
     */
    public void onCheckSuccess(int what, ResourceUpdateResponse resourceUpdateResponse, Map<String, String> headers, boolean fromLocal, long resCount, String responseString) {
        LogUtil.info("Doraemon: check update result success.");
        // 线上文件更新
        manager.applyUpdateList(context, resourceUpdateResponse, listener);
    }

    @Override
    public void onFail(int httpCode, ResourceUpdateResponse resourceUpdateResponse, Map<String, String> headers, boolean fromLocal, long resCount, String responseString) {
        onCheckFail(httpCode, resourceUpdateResponse, headers, fromLocal, resCount, responseString);
    }

    public void onCheckFail(int what, ResourceUpdateResponse resourceUpdateResponse, Map<String, String> headers, boolean fromLocal, long resCount, String responseString) {
        // Reads the message from the response object, so this path expects the failure body to
        // have been parsed into one.
        LogUtil.error("Doraemon: check update result fail, error message:" + resourceUpdateResponse.getMessage() + ",code:" + what);
    }
}
