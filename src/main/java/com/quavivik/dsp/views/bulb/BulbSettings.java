/*
 * Holds the options for the bulb view and a builder that fills them. The view reads the red point
 * and gift bitmaps and the animation flag when it loads. It reads the red point switch each time
 * red point visibility is set, the click listener on every click, and the target URL callback
 * whenever an ad or cached template is applied.
 */
package com.quavivik.dsp.views.bulb;

import android.graphics.Bitmap;

import com.quavivik.dsp.action.DspConfig;

/**
 * @description 小灯泡的配置项
 */
public class BulbSettings extends DspConfig {
    /**
     * Every with-method sets a field on one shared instance and returns the builder, so calls can
     * be chained in any order.
     */
    public static class BulbSettingsBuilder {
        private BulbSettings settings;

        public BulbSettingsBuilder() {
            this.settings = new BulbSettings();
        }

        public BulbSettingsBuilder withClickListener(DSPSmallBulbView.OnBulbClickListener listener) {
            settings.setClickListener(listener);
            return this;
        }

        public BulbSettingsBuilder withRedPointBitmap(Bitmap bitmap) {
            settings.setRedPointBitmap(bitmap);
            return this;
        }

        public BulbSettingsBuilder withGiftBitmap(Bitmap bitmap) {
            settings.setGiftBitmap(bitmap);
            return this;
        }

        public BulbSettingsBuilder withAnimated(boolean animate) {
            settings.setAnimated(animate);
            return this;
        }

        public BulbSettingsBuilder withDefaultImageEnabled(boolean defaultImageEnabled) {
            settings.setDefaultImageEnabled(defaultImageEnabled);
            return this;
        }

        public BulbSettingsBuilder withRedPointEnabled(boolean redPointEnabled) {
            settings.setRedPointEnabled(redPointEnabled);
            return this;
        }

        public BulbSettingsBuilder withTargetUrlCallback(TargetUrlCallback targetUrlCallback) {
            settings.setTargetUrlCallback(targetUrlCallback);
            return this;
        }

        /**
         * Returns that same instance, not a copy, so later builder calls still change settings
         * already handed out.
         */
        public BulbSettings build() {
            return settings;
        }
    }

    /**
     * 请求广告位后拿到targetURL的回调
     */
    public interface TargetUrlCallback{
        /**
         * Called with the ad's target URL after a successful request, or when the cached template
         * is used on failure.
         */
        void onTargetUrl(String targetUrl);
    }

    /**
     * Protected, so code outside this package and subclasses goes through the builder; the view in
     * this package creates a default instance directly.
     */
    protected BulbSettings() {
    }

    /**
     * 控制红点是否显示
     */
    private boolean redPointEnabled = true;

    private boolean defaultImageEnabled = true;

    /**
     * 是否有入场显示动画
     */
    private boolean animated = false;

    /**
     * Drawn into the red point view when loadImage runs; null keeps the image from the layout.
     */
    private Bitmap redPointBitmap;

    /**
     * Shown in the gift image at load time, before any ad image arrives; null leaves the layout's
     * image.
     */
    private Bitmap giftBitmap;

    public boolean isRedPointEnabled() {
        return redPointEnabled;
    }

    /**
     * Takes effect on the next setRedPointVisible call; false hides the red point whatever the
     * image state.
     */
    public void setRedPointEnabled(boolean redPointEnabled) {
        this.redPointEnabled = redPointEnabled;
    }

    public boolean isDefaultImageEnabled() {
        return defaultImageEnabled;
    }

    public void setDefaultImageEnabled(boolean defaultImageEnabled) {
        this.defaultImageEnabled = defaultImageEnabled;
    }

    public boolean isAnimated() {
        return animated;
    }

    public void setAnimated(boolean animated) {
        this.animated = animated;
    }


    public Bitmap getGiftBitmap() {
        return giftBitmap;
    }

    public void setGiftBitmap(Bitmap giftBitmap) {
        this.giftBitmap = giftBitmap;
    }

    public Bitmap getRedPointBitmap() {
        return redPointBitmap;
    }

    public void setRedPointBitmap(Bitmap redPointBitmap) {
        this.redPointBitmap = redPointBitmap;
    }

    /**
     * Called after the click handling on each bulb click, including when finishOnBack suppresses
     * the ad action.
     */
    private DSPSmallBulbView.OnBulbClickListener clickListener;

    public DSPSmallBulbView.OnBulbClickListener getClickListener() {
        return clickListener;
    }

    public void setClickListener(DSPSmallBulbView.OnBulbClickListener clickListener) {
        this.clickListener = clickListener;
    }

    private TargetUrlCallback targetUrlCallback;
    public TargetUrlCallback getTargetUrlCallback() {
        return targetUrlCallback;
    }

    public void setTargetUrlCallback(TargetUrlCallback targetUrlCallback) {
        this.targetUrlCallback = targetUrlCallback;
    }
}
