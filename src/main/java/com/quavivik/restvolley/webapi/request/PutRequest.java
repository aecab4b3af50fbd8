/*
 * A PUT request; RestVolleyRequest.permitsBody counts PUT as a method that carries a body.
 */
package com.quavivik.restvolley.webapi.request;

import android.content.Context;

public class PutRequest extends UploadRequest<PutRequest> {

    public PutRequest(Context context) {
        super(context, PUT);
    }
}
