/*
 * Fans one ad response out to several image views. For each view in the owner's list, it asks that
 * view for a callback keyed by the owner's key and passes on the same success or failure
 * arguments.
 */
package com.quavivik.dsp.views.image;

import com.quavivik.restvolley.webapi.ApiCallback;

import java.util.Map;

class ImageSupportCallback extends ApiCallback {

    final ImageSupportNotifyView owner;

    ImageSupportCallback(ImageSupportNotifyView owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(int taskId, Object t, Map response, boolean isFromCache, long cacheTs, String source) {
        // An empty views list makes this a no-op.
        for (DSPImageTypeView view : owner.views) {
            ApiCallback callback = view.createRequest(owner.getKey());
            callback.onSuccess(taskId, t, response, isFromCache, cacheTs, source);
        }
    }

    @Override
    public void onFail(int taskId, Object t, Map response, boolean isFromCache, long cacheTs, String source) {
        for (DSPImageTypeView view : owner.views) {
            ApiCallback callback = view.createRequest(owner.getKey());
            callback.onFail(taskId, t, response, isFromCache, cacheTs, source);
        }
    }
}
