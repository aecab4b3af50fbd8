/*
 * A HEAD request; its params go into the url and no body is sent.
 */
package com.quavivik.restvolley.webapi.request;

import android.content.Context;

public class HeadRequest extends RestVolleyRequest<HeadRequest> {

    public HeadRequest(Context context) {
        super(context, HEAD);
    }
}
