/*
 * Receives the result of loading the page's image. On success, whether bitmap or GIF, it puts the
 * image in the big background view, makes the root view visible and reports one show using the
 * first image's resource id.
 */
package com.quavivik.dsp.views.innerpage;

import android.view.View;

import com.quavivik.dsp.action.ImageLoader;
import com.quavivik.dsp.ad.entity.DspAdEntity;

import java.util.List;

/**
 * Shows the loaded image on the page and reports the show.
 */
class AdImageListener implements ImageLoader.LoadListener {
    final DSPInnerPageActivity activity;
    final DspAdEntity.DspAdData data;
    final List<DspAdEntity.DspAdData.DspAd.DspImgItem> imgs;

    AdImageListener(DSPInnerPageActivity activity, DspAdEntity.DspAdData data, List<DspAdEntity.DspAdData.DspAd.DspImgItem> imgs) {
        this.activity = activity;
        this.data = data;
        this.imgs = imgs;
    }

    @Override
    public void onLoaded(int status, ImageLoader.BitmapResult result) {
        // A failed load or a null bitmap leaves the page hidden and reports no show.
        if (ImageLoader.STATUS_OK == status && result.bitmap != null) {
            activity.bigBgView.setImageBitmap(result.bitmap);
            shown();
        }
    }

    @Override
    public void onLoaded(int status, ImageLoader.GifResult result) {
        if (ImageLoader.STATUS_OK == status && result.gifDrawable != null) {
            activity.bigBgView.setImageDrawable(result.gifDrawable);
            result.gifDrawable.start();
            shown();
        }
    }

    /**
     * Visibility is set before the show is reported, so a show is counted only once the page can
     * be seen.
     */
    private void shown() {
        activity.rootView.setVisibility(View.VISIBLE);
        // imgs.get(0) needs a non-empty list, as AdPageRequestCallback requires before loading.
        // The last argument false is passed as is.
        activity.reportAdShow(data, activity.dspId, imgs.get(0).getResourceID(), false);
    }
}
