/*
 * Builds an HTTP request whose method is the TRACE constant passed to RestVolleyRequest.
 */
package com.quavivik.restvolley.webapi.request;

import android.content.Context;

public class TraceRequest extends RestVolleyRequest<TraceRequest> {

    public TraceRequest(Context context) {
        super(context, TRACE);
    }
}
