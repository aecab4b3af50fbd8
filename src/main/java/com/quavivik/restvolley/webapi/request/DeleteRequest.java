/*
 * A DELETE whose use of a body is fixed when it is built. permitsBody answers from the flag, and
 * createBody, paramsInQuery and fullUrl all consult it.
 */
package com.quavivik.restvolley.webapi.request;

import android.content.Context;

public class DeleteRequest extends UploadRequest<DeleteRequest> {

    private final boolean mWithBody;

    /**
     * @param withBody whether the request sends a body (the body given, or the params as a form);
     *                 without one the params go into the url
     */
    public DeleteRequest(Context context, boolean withBody) {
        super(context, DELETE);
        mWithBody = withBody;
    }

    @Override
    protected boolean permitsBody() {
        return mWithBody;
    }
}
