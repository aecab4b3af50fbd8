/*
 * Adds nothing: the constructor hands the context to the webapi ApiRequest.
 */
package com.quavivik.restvolley.api;

import android.content.Context;

/**
 * The web api request under its older package name.
 */
public class ApiRequest extends com.quavivik.restvolley.webapi.request.ApiRequest {

    public ApiRequest(Context context) {
        super(context);
    }
}
