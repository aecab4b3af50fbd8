/*
 * Upload builder that starts as a GET. post() switches mMethod in place, and setHeaders adds each
 * header that has a non-null name and value through headers().
 */
package com.quavivik.restvolley.webapi.request;

import android.content.Context;

import java.util.HashMap;

/**
 * An upload request: GET until post() is called.
 */
public class RequestBuilder extends UploadRequest<RequestBuilder> {

    public RequestBuilder(Context context) {
        super(context, GET);
    }

    public RequestBuilder setHeaders(HashMap<String, String> headers) {
        return headers(headers);
    }

    public RequestBuilder post() {
        mMethod = POST;
        return this;
    }
}
