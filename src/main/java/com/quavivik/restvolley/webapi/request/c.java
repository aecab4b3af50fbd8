package com.quavivik.restvolley.webapi.request;

import android.content.Context;

import com.quavivik.restvolley.webapi.RestVolleyCallback;

/**
 * A GET request under the short names its caller uses: a(url), d/b = addParam, a(Class, callback) = execute.
 */
public class c extends RestVolleyRequest<c> {

    public c(Context context) {
        super(context, GET);
    }

    public c a(String url) {
        return url(url);
    }

    public c d(String key, String value) {
        return addParam(key, value);
    }

    public c b(String key, int value) {
        return addParam(key, value);
    }

    public <D> void a(Class<D> dataClass, RestVolleyCallback<D> callback) {
        execute(dataClass, callback);
    }
}
