/*
 * A PATCH request; RestVolleyRequest.permitsBody counts PATCH as a method that carries a body.
 */
package com.quavivik.restvolley.webapi.request;

import android.content.Context;

public class PatchRequest extends UploadRequest<PatchRequest> {

    public PatchRequest(Context context) {
        super(context, PATCH);
    }
}
