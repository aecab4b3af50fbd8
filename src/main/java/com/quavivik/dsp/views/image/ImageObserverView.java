/*
 * A DSPImageTypeView that never fetches on its own in loadAd or onClose. Its caller starts
 * requests, and createNoCacheRequest returns a callback with the cache-fallback flag turned off.
 */
package com.quavivik.dsp.views.image;

import android.content.Context;
import android.util.AttributeSet;

import com.quavivik.dsp.ad.entity.DspAdEntity;
import com.quavivik.restvolley.webapi.ApiCallback;

public class ImageObserverView extends DSPImageTypeView {
    public ImageObserverView(Context context) {
        super(context);
    }

    public ImageObserverView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ApiCallback<DspAdEntity> createNoCacheRequest(String key) {
        return createRequest(key, false);
    }

    @Override
    protected boolean shouldAutoLoad() {
        return false;
    }
}
