/*
 * Receives the result of a fresh ad request made from the inner page. On success it hands the
 * entity to the activity's showAd with fromNet true, so the page's load callback hears the
 * outcome. On failure it only notifies the configured load callback and leaves the current page as
 * it is.
 */
package com.quavivik.dsp.views.innerpage;

import com.quavivik.dsp.ad.entity.DspAdEntity;
import com.quavivik.restvolley.webapi.ApiCallback;

import java.util.Map;

class AdRequestCallback extends ApiCallback {
    final DSPInnerPageActivity activity;

    AdRequestCallback(DSPInnerPageActivity activity) {
        this.activity = activity;
    }

    /**
     * The untyped payload is cast to DspAdEntity before dispatch.
     */
    @Override
    public void onFail(int taskId, Object t, Map response, boolean isFromCache, long cacheTs, String source) {
        handleFail(taskId, (DspAdEntity) t, response, isFromCache, cacheTs, source);
    }

    @Override
    public void onSuccess(int taskId, Object t, Map response, boolean isFromCache, long cacheTs, String source) {
        handleSuccess(taskId, (DspAdEntity) t, response, isFromCache, cacheTs, source);
    }

    public void handleSuccess(int taskId, DspAdEntity t, Map<String, String> response, boolean isFromCache, long cacheTs, String source) {
        activity.showAd(t, true);
    }

    public void handleFail(int taskId, DspAdEntity t, Map<String, String> response, boolean isFromCache, long cacheTs, String source) {
        if (activity.config.getLoadCallback() != null) {
            activity.config.getLoadCallback().onLoadFailed();
        }
    }

}
