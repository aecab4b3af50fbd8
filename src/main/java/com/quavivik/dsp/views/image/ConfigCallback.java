/*
 * Receives the result of an image load, whether a bitmap or a GIF, stores it in the owning view's
 * media field and then has that view apply it.
 */
package com.quavivik.dsp.views.image;

import com.quavivik.dsp.action.ImageLoader;

class ConfigCallback implements ImageLoader.LoadListener {
    final DSPImageTypeView view;

    ConfigCallback(DSPImageTypeView view) {
        this.view = view;
    }

    @Override
    public void onLoaded(int errorCode, ImageLoader.BitmapResult result) {
        applyConfig(result);
    }

    @Override
    public void onLoaded(int errorCode, ImageLoader.GifResult result) {
        applyConfig(result);
    }

    private void applyConfig(ImageLoader.LoadResult result) {
        view.media = result;
        view.applyMedia();
    }
}
