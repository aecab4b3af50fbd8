/*
 * Entry point for uploads: each url call returns a new RequestBuilder bound to the stored context,
 * which stays a GET until post() is called.
 */
package com.quavivik.restvolley.upload;

import android.content.Context;

import com.quavivik.restvolley.webapi.request.RequestBuilder;

/**
 * Starts an upload request.
 */
public class RestRequest {

    private final Context mContext;

    public RestRequest(Context context) {
        mContext = context;
    }

    public RequestBuilder url(String url) {
        return new RequestBuilder(mContext).url(url);
    }
}
