/*
 * Abstract callback that also carries the APIRequest it answers; NetworkAPI.request stores the
 * request here before execution, so handlers can read it back when they run.
 */
package com.quavivik.js.api;

import com.quavivik.interfaces.http.APIRequest;
import com.quavivik.interfaces.http.IAPICallback;

/**
 * 带有请求信息的回调
 * @ClassName: APICallbackWithRequest
 *
 */
public abstract class APICallbackWithRequest implements IAPICallback
{
    //请求
    private APIRequest request;

    public APIRequest getRequest() {
        return request;
    }

    public void setRequest(APIRequest request) {
        this.request = request;
    }
}
