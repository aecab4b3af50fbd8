/*
 * Holds seven int values for the selector's look. They can be set only through Builder, because
 * the constructor is private and the fields have no setters. Builder owns one config from the
 * start, and each setter writes straight into it. build returns that same object, not a copy, so
 * setters called after build still change the returned config, and two build calls return one
 * instance.
 */
package com.quavivik.imageselector;

/**
 * ImageSelector 的主题：颜色和图标资源，由 {@link Builder} 建立
 */
public class ImageSelectorConfig {

    /**
     * Any value never set stays 0. For a colour that means fully transparent black, and 0 is never
     * a valid resource id.
     */
    private int themeColor;
    private int iconColor;
    private int textColor;
    private int backgroundColor;
    private int shadowColor;
    private int selectButtonResId;
    private int spinnerResId;

    private ImageSelectorConfig() {
    }

    public int getThemeColor() {
        return themeColor;
    }

    public int getIconColor() {
        return iconColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getShadowColor() {
        return shadowColor;
    }

    public int getSelectButtonResId() {
        return selectButtonResId;
    }

    public int getSpinnerResId() {
        return spinnerResId;
    }

    public static class Builder {

        private final ImageSelectorConfig config = new ImageSelectorConfig();

        public Builder setThemeColor(int color) {
            config.themeColor = color;
            return this;
        }

        public Builder setIconColor(int color) {
            config.iconColor = color;
            return this;
        }

        public Builder setTextColor(int color) {
            config.textColor = color;
            return this;
        }

        public Builder setBackgroundColor(int color) {
            config.backgroundColor = color;
            return this;
        }

        public Builder setShadowColor(int color) {
            config.shadowColor = color;
            return this;
        }

        public Builder setSelectButtonResId(int resId) {
            config.selectButtonResId = resId;
            return this;
        }

        public Builder setSpinnerResId(int resId) {
            config.spinnerResId = resId;
            return this;
        }

        public ImageSelectorConfig build() {
            return config;
        }
    }
}
