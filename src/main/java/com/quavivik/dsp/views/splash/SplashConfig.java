/*
 * Holds the options DSPSplashView reads: the callback, the countdown tick interval, the skip
 * button, the logo and placeholder settings, and whether to wait for the ad image.
 * SplashConfigBuilder fills a single instance and returns it from build. It starts from a 1000 ms
 * duration and waitForLoad true, and every other option starts at Java's default of 0, false or
 * null.
 */
package com.quavivik.dsp.views.splash;

import com.quavivik.dsp.action.DspConfig;

public class SplashConfig extends DspConfig {
    /**
     * Receives all splash events; dismissSplash and the countdown's onFinish skip it when it is
     * null.
     */
    private DSPSplashView.SplashCallback listener;

    /**
     * Tick interval in ms for the ad countdown and for resume; the ad's length comes from the ad's
     * own time.
     */
    private long duration;
    private boolean showSkipButton;

    private boolean showLogo;

    private boolean preloadEnabled;

    private long minDuration;
    private long maxDuration;

    /**
     * The view applies logoResId only when it is non-zero, and imageResId only when it is not -1.
     */
    private int logoResId;
    private int imageResId;

    /**
     * The view applies this colour only when it is not -1.
     */
    private int skipTextColor;
    private int backgroundColor;
    /**
     * When false and the image is not already cached, DSPSplashView closes at once and only
     * preloads the image for a later launch.
     */
    private boolean waitForLoad;

    public boolean isWaitForLoad() {
        return waitForLoad;
    }

    public void setWaitForLoad(boolean waitForLoad) {
        this.waitForLoad = waitForLoad;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    /**
     * Maps to finishOnBack, inherited from DspConfig; when it is true, taps on the shown ad skip
     * AdClickHandler but still reach the listener.
     */
    public void setEnabled(boolean isEnabled) {
        this.finishOnBack = isEnabled;
    }

    public boolean isEnabled() {
        return finishOnBack;
    }

    public int getSkipTextColor() {
        return skipTextColor;
    }

    public void setSkipTextColor(int skipTextColor) {
        this.skipTextColor = skipTextColor;
    }

    public int getImageResId() {
        return imageResId;
    }

    public void setImageResId(int imageResId) {
        this.imageResId = imageResId;
    }

    public DSPSplashView.SplashCallback getListener() {
        return listener;
    }

    public void setListener(DSPSplashView.SplashCallback listener) {
        this.listener = listener;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public boolean isShowSkipButton() {
        return showSkipButton;
    }

    public void setShowSkipButton(boolean showSkipButton) {
        this.showSkipButton = showSkipButton;
    }

    public boolean isShowLogo() {
        return showLogo;
    }

    public void setShowLogo(boolean showLogo) {
        this.showLogo = showLogo;
    }

    public int getLogoResId() {
        return logoResId;
    }

    public void setLogoResId(int logoResId) {
        this.logoResId = logoResId;
    }

    public boolean isPreloadEnabled() {
        return preloadEnabled;
    }

    public void setPreloadEnabled(boolean preloadEnabled) {
        this.preloadEnabled = preloadEnabled;
    }

    public long getMinDuration() {
        return minDuration;
    }

    public void setMinDuration(long minDuration) {
        this.minDuration = minDuration;
    }

    public long getMaxDuration() {
        return maxDuration;
    }

    public void setMaxDuration(long maxDuration) {
        this.maxDuration = maxDuration;
    }



    /**
     * Protected, so callers outside the package and its subclasses get a config through
     * SplashConfigBuilder.
     */
    protected SplashConfig() {

    }

    public static class SplashConfigBuilder {
        /**
         * build returns this same instance, so builder calls made after build still change the
         * returned config.
         */
        private SplashConfig config = new SplashConfig();

        public SplashConfigBuilder() {
            config.setDuration(1000);
            config.setWaitForLoad(true);
        }

        public SplashConfigBuilder waitForLoad (boolean waitForLoad) {
            config.setWaitForLoad(waitForLoad);
            return this;
        }

        public SplashConfigBuilder listener (DSPSplashView.SplashCallback listener) {
            config.setListener(listener);
            return this;
        }

        public SplashConfigBuilder duration (long duration) {
            config.setDuration(duration);
            return this;
        }

        public SplashConfigBuilder showSkipButton (boolean showSkipButton) {
            config.setShowSkipButton(showSkipButton);
            return this;
        }

        public SplashConfigBuilder showLogo (boolean showLogo) {
            config.setShowLogo(showLogo);
            return this;
        }

        public SplashConfigBuilder logoResId (int logoResId) {
            config.setLogoResId(logoResId);
            return this;
        }

        public SplashConfigBuilder imageResId (int id) {
            config.setImageResId(id);
            return this;
        }

        public SplashConfigBuilder skipTextColor (int skipTextColor) {
            config.setSkipTextColor(skipTextColor);
            return this;
        }

        public SplashConfigBuilder backgroundColor (int backgroundColor) {
            config.setBackgroundColor(backgroundColor);
            return this;
        }

        public SplashConfigBuilder enabled (boolean enabled) {
            config.setEnabled(enabled);
            return this;
        }

        public SplashConfigBuilder preloadEnabled (boolean preloadEnabled) {
            config.setPreloadEnabled(preloadEnabled);
            return this;
        }

        public SplashConfigBuilder minDuration (long duration) {
            config.setMinDuration(duration);
            return this;
        }

        public SplashConfigBuilder maxDuration (long duration) {
            config.setMaxDuration(duration);
            return this;
        }

        public SplashConfig build() {
            return config;
        }
    }

}
