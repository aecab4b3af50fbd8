/*
 * A POST request, which permitsBody counts as carrying a body; emptyBody moves the params out of
 * the form and into the url.
 */
package com.quavivik.restvolley.webapi.request;

import android.content.Context;

public class PostRequest extends UploadRequest<PostRequest> {

    public PostRequest(Context context) {
        super(context, POST);
    }

    /** Sends an empty body; the params then go into the url. */
    public PostRequest emptyBody() {
        mEmptyBody = true;
        return this;
    }
}
