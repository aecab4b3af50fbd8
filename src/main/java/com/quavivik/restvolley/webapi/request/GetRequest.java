/*
 * A GET request; its params always go into the url.
 */
package com.quavivik.restvolley.webapi.request;

import android.content.Context;

public class GetRequest extends RestVolleyRequest<GetRequest> {

    public GetRequest(Context context) {
        super(context, GET);
    }
}
