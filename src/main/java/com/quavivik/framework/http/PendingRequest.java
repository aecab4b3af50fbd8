/*
 * Bundles the requester, context, request, result type and callback that TokenManager needs to
 * resend a request after a token refresh; context is passed back as the send target.
 */
package com.quavivik.framework.http;

import android.content.Context;

import com.quavivik.framework.request.ApiRequest;

/**
 * 待处理请求
 */
@Deprecated
public class PendingRequest {

    public Context context;

    public ApiRequester apiRequester;

    public ApiRequest request;

    public Class dataClass;

    public ResponseCallback callback;

    public PendingRequest(ApiRequester requester, Context conext, ApiRequest request, Class dataClass, ResponseCallback callback) {
        this.context = conext;
        this.apiRequester = requester;
        this.request = request;
        this.dataClass = dataClass;
        this.callback = callback;
    }
}
