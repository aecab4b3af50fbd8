/*
 * Shared parent of the typed api requests; it adds nothing to UploadRequest beyond fixing the self
 * type.
 */
package com.quavivik.restvolley.webapi.request;

import android.content.Context;

/**
 * Base of the typed web api requests.
 */
public abstract class BaseRequest<T extends BaseRequest<T>> extends UploadRequest<T> {

    protected BaseRequest(Context context, String method) {
        super(context, method);
    }
}
