package com.quavivik.dsp.views.image;

import com.quavivik.dsp.action.ImageLoader;

class ConfigCallback implements ImageLoader.LoadListener {
    final DSPImageTypeView view;

    ConfigCallback(DSPImageTypeView view) {
        this.view = view;
    }

    @Override
    public void onLoaded(int errorCode, ImageLoader.BitmapResult obj) {
        applyConfig(obj);
    }

    @Override
    public void onLoaded(int errorCode, ImageLoader.GifResult obj) {
        applyConfig(obj);
    }

    private void applyConfig(ImageLoader.LoadResult result) {
        view.media = result;
        view.applyMedia();
    }
}
