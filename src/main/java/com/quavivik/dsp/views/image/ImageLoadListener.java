/*
 * Receives Volley image results for DSPImageTypeV1View. A non-null bitmap becomes the view's
 * pending bitmap and is applied straight away, or later from the first measure if no size is known
 * yet. A response without a bitmap is ignored, and errors are only logged.
 */
package com.quavivik.dsp.views.image;

import com.android.volley.VolleyError;
import com.quavivik.dsp.DSPLog;
import com.quavivik.restvolley.image.ImageRequest;

class ImageLoadListener implements ImageRequest.ResponseListener {

    final DSPImageTypeV1View view;
    /**
     * Holds whatever string the constructor gets. loadImageUrl passes the image URL, and the value
     * is only logged.
     */
    final String adKey;

    ImageLoadListener(DSPImageTypeV1View view, String adKey) {
        this.view = view;
        this.adKey = adKey;
    }

    @Override
    public void onResponse(ImageRequest.ImageResult response, boolean isCache) {
        if (response != null && response.getBitmap() != null) {
            view.pendingBitmap = response.getBitmap();
            view.applyPendingBitmap();
            DSPLog.error("imageUrl onResponse: " + adKey);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        DSPLog.debug("load dsp image error:" + error.toString());
    }
}
