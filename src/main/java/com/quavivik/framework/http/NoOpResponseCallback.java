/*
 * Serves as ResponseCallback.EMPTY, which ResponseHandler substitutes for a null callback; both
 * outcomes are ignored.
 */
package com.quavivik.framework.http;

import java.io.Serializable;

import org.apache.http.Header;

final class NoOpResponseCallback extends ResponseCallback {

    @Override
    public void onFailure(Serializable serializable, Header[] headers, int i) {
        // do nothing
    }

    @Override
    public void onSuccess(Serializable serializable, Header[] headers, int i) {
        // do nothing
    }
}
