/*
 * Holds the display options read by the image ad views: an enabled flag (true by default), an
 * animated flag (false by default), a preset bitmap and two callbacks that receive an ad's target
 * URL. The constructor is protected, so code outside the package and subclasses gets an instance
 * through Builder. Each with-method changes one shared instance and returns the builder for
 * chaining. build() hands back that same instance, so two build() calls return one object, and
 * later with-calls still change a config that was already built.
 */
package com.quavivik.dsp.views.image;

import android.graphics.Bitmap;

import com.quavivik.dsp.action.DspConfig;

public class DSPImageConfig extends DspConfig {
    private boolean enabled = true, animated = false;
    private ImageClickListener clickListener;
    private Bitmap bitmap;
    private TargetUrlListener targetListener;

    /**
     * ImageRequestCallback calls this with the ad's target URL once a network ad with at least one
     * image succeeds. At that point the image download has only been started, not finished.
     */
    public interface TargetUrlListener {
        void onImageLoaded(String targetUrl);
    }

    public interface ImageClickListener {
        void onClick(String targetUrl);
    }

    /**
     * Kept protected so instances normally come from Builder or a subclass.
     */
    protected DSPImageConfig() {
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isAnimated() {
        return animated;
    }

    public void setAnimated(boolean animated) {
        this.animated = animated;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public ImageClickListener getClickListener() {
        return clickListener;
    }

    public void setClickListener(ImageClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public TargetUrlListener getTargetListener() {
        return targetListener;
    }

    public void setTargetListener(TargetUrlListener targetListener) {
        this.targetListener = targetListener;
    }

    public static class Builder {
        /**
         * The one config this builder fills in. Every with-call writes into it directly.
         */
        protected DSPImageConfig options = new DSPImageConfig();

        public Builder withClickListener(ImageClickListener listener) {
            options.setClickListener(listener);
            return this;
        }

        public Builder withBitmap(Bitmap bitmap) {
            options.setBitmap(bitmap);
            return this;
        }

        public Builder withAnimated(boolean animated) {
            options.setAnimated(animated);
            return this;
        }

        public Builder withEnabled(boolean enabled) {
            options.setEnabled(enabled);
            return this;
        }

        public Builder withTargetListener(TargetUrlListener listener) {
            options.setTargetListener(listener);
            return this;
        }

        /**
         * Returns the builder's own instance rather than a copy, so later with-calls on this
         * builder still change it.
         */
        public DSPImageConfig build() {
            return options;
        }
    }
}
