/*
 * Adapts an image request's callbacks to the loader's LoadRequest. A response hands the decoded
 * bitmap to the request's listener with STATUS_OK. An error marks the request failed and hands on
 * a null bitmap.
 */
package com.quavivik.dsp.action;

import com.android.volley.VolleyError;
import com.quavivik.restvolley.image.ImageRequest;

/**
 * Hands the image loader's answer for a bitmap request to the request's listener.
 */
class CacheResponseListener implements ImageRequest.ResponseListener {
    final ImageLoader.BitmapLoader loader;
    final ImageLoader.LoadRequest request;

    CacheResponseListener(ImageLoader.BitmapLoader loader, ImageLoader.LoadRequest request) {
        this.loader = loader;
        this.request = request;
    }

    @Override
    public void onResponse(ImageRequest.ImageResult result, boolean isCache) {
        // The listener is optional; with none, the result is dropped. isCache makes no difference
        // to what is passed on.
        if (null != request.listener) {
            request.listener.onLoaded(ImageLoader.STATUS_OK, new ImageLoader.BitmapResult(request.url, result.getBitmap()));
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The failure is stored on the request before the callback, so the listener and the
        // request report the same status.
        request.status = ImageLoader.STATUS_FAILED;
        if (null != request.listener) {
            request.listener.onLoaded(request.status, new ImageLoader.BitmapResult(request.url, null));
        }
    }
}
