/*
 * Builds web api calls whose method follows from the body: with a body the request is a POST. Its
 * params go into the url just as they do for a GET, so here the params never become a form.
 */
package com.quavivik.restvolley.webapi.request;

import android.content.Context;

/**
 * A web api request of host + path: sent as POST when a body is set, else as GET with the params
 * in the url.
 */
public class ApiRequest extends BaseRequest<ApiRequest> {

    public ApiRequest(Context context) {
        super(context, GET);
    }

    /** host and path joined by exactly one '/'. */
    public ApiRequest url(String host, String path) {
        if (path == null || path.length() == 0) {
            return url(host);
        }
        String head = host.endsWith("/") ? host.substring(0, host.length() - 1) : host;
        String tail = path.startsWith("/") ? path.substring(1) : path;
        return url(head + "/" + tail);
    }

    public ApiRequest setUrl(String host, String path) {
        return url(host, path);
    }

    public ApiRequest setUrl(String url) {
        return url(url);
    }

    public ApiRequest header(String name, String value) {
        return addHeader(name, value);
    }

    public ApiRequest param(String key, String value) {
        return addParam(key, value);
    }

    public ApiRequest body(String body) {
        mBody = body;
        return this;
    }

    public ApiRequest setBody(String body) {
        return body(body);
    }

    @Override
    protected String methodName() {
        // Setting the body back to null returns the request to GET.
        return mBody != null ? POST : GET;
    }
}
