/*
 * Holds the handler, client, context and target that doSend prepared, so the disk cache's onResult
 * can finish the send on whichever thread delivers the lookup.
 */
package com.quavivik.framework.http;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.common.cache.DiskObjectCache;
import com.quavivik.framework.request.ApiRequest;
import com.quavivik.framework.request.Cacheable;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;

import org.apache.http.HttpEntity;

/**
 * Continues a cacheable send after the disk lookup: it replays a cached body if there is one, then
 * always issues the GET, tracks it and records its result as the requester's last result.
 */
class CacheCallback implements DiskObjectCache.CacheCallback<String> {
    final ApiRequester outer;
    final ApiRequester.ResponseHandler handler;
    final ApiRequest request;
    final AsyncHttpClient client;
    final Context context;
    final Object target;

    CacheCallback(ApiRequester apiRequester, ApiRequester.ResponseHandler handler, ApiRequest request, AsyncHttpClient client, Context context, Object taget) {
        this.outer = apiRequester;
        this.handler = handler;
        this.request = request;
        this.client = client;
        this.context = context;
        this.target = taget;
    }

    @Override
    public void onResult(String result) {

        // A non-empty cached body is passed directly to the handler as a 200 with null headers.
        // The callback can therefore see success twice, first from the cache and then from the
        // network, and the replay saves the same body again.
        if (!TextUtils.isEmpty(result)) {
            handler.onSuccess(200, null, result);
        }
        // Mirrors the non-cached Cacheable branch in doSend: params alone without an entity,
        // otherwise entity plus content type.
        HttpEntity entity = ((Cacheable) request).getHttpEntity();
        RequestHandle handle;
        if (entity == null) {
            handle = client.get(context, request.getUrl(), request.getRequestParams(), handler);
        } else {
            handle = client.get(context, request.getUrl(), entity, ((Cacheable) request).getContentType(), handler);
        }
        if (handle != null) {
            outer.trackHandle(target, handle);
        }
        outer.onRequestSent();
        outer.lastResult = handler.result;
    }
}
