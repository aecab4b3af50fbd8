/*
 * Holds a mutex banner's result listener and placeholder bitmap, filled once from a Builder and
 * exposed only through getters.
 */
package com.quavivik.dsp.views.banner;

import android.graphics.Bitmap;

public class BannerOptions {
    private DSPAdMutexBannerView.AdMutexListener listener;
    private Bitmap placeholder;

    /**
     * Copies the builder's references, so later builder calls do not change this instance.
     */
    public BannerOptions(Builder builder) {
        listener = builder.listener;
        placeholder = builder.placeholder;
    }

    public DSPAdMutexBannerView.AdMutexListener getListener() {
        return listener;
    }

    public Bitmap getPlaceholder() {
        return placeholder;
    }

    public static class Builder {
        private DSPAdMutexBannerView.AdMutexListener listener;
        private Bitmap placeholder;

        public Builder setListener(DSPAdMutexBannerView.AdMutexListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * A null placeholder is allowed; the banner view passes it on unchanged to each image
         * builder.
         */
        public Builder setPlaceholder(Bitmap placeholder) {
            this.placeholder = placeholder;
            return this;
        }

        public BannerOptions build() {
            return new BannerOptions(this);
        }
    }
}
