/*
 * Waits for the page's image to load and turns either kind of result, bitmap or GIF, into one
 * yes-or-no outcome. On success it tells the load callback and then launches the page; on failure
 * it only tells the callback.
 */
package com.quavivik.dsp.views.innerpage;

import android.content.Context;

import com.quavivik.dsp.action.ImageLoader;
import com.quavivik.dsp.ad.entity.DspAdEntity;

/**
 * Opens the inner page once its image is in the cache; a failed image load is reported instead.
 */
class InnerPageLaunchListener implements ImageLoader.LoadListener {
    final Context context;
    final String dspId;
    final String url;
    final DspAdEntity entity;
    final InnerPageConfig option;

    InnerPageLaunchListener(Context context, String dspId, String url, DspAdEntity entity, InnerPageConfig option) {
        this.context = context;
        this.dspId = dspId;
        this.url = url;
        this.entity = entity;
        this.option = option;
    }

    @Override
    public void onLoaded(int status, ImageLoader.BitmapResult result) {
        // A STATUS_OK result with a null bitmap still counts as a failure; the GIF overload
        // applies the same rule to a null drawable.
        loaded(ImageLoader.STATUS_OK == status && result.bitmap != null);
    }

    @Override
    public void onLoaded(int status, ImageLoader.GifResult result) {
        loaded(ImageLoader.STATUS_OK == status && result.gifDrawable != null);
    }

    private void loaded(boolean success) {
        if (success) {
            if (option != null && option.getLoadCallback() != null) {
                // The callback hears of success before launch is called, so it has already run if
                // launching the page throws.
                option.getLoadCallback().onLoadSucceeded(new AdImage(url));
            }
            // The page opens whether or not a load callback exists; the callback only reports.
            DSPInnerPageActivity.launch(context, dspId, url, entity, option);
        } else if (option != null && option.getLoadCallback() != null) {
            option.getLoadCallback().onLoadFailed();
        }
    }
}
