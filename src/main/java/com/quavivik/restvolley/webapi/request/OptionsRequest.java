/*
 * An OPTIONS request; its params go into the url and no body is sent.
 */
package com.quavivik.restvolley.webapi.request;

import android.content.Context;

public class OptionsRequest extends RestVolleyRequest<OptionsRequest> {

    public OptionsRequest(Context context) {
        super(context, OPTIONS);
    }
}
