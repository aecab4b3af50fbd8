/*
 * Immutable title-bar style built through TitleBarStyleBuilder. The builder collects a height and
 * three colours, and build copies them into final fields; builder values left unset stay 0.
 */
package com.quavivik.browser;

/**
 * 浏览器标题栏的样式：高度，以及图标、背景和文字的颜色
 */
public class TitleBarStyle {

    private final int height;
    private final int iconColor;
    private final int backgroundColor;
    private final int textColor;

    /**
     * Values are copied here, so later setter calls on the same builder do not change styles
     * already built.
     */
    private TitleBarStyle(TitleBarStyleBuilder builder) {
        height = builder.height;
        iconColor = builder.iconColor;
        backgroundColor = builder.backgroundColor;
        textColor = builder.textColor;
    }

    public int getHeight() {
        return height;
    }

    public int getIconColor() {
        return iconColor;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getTextColor() {
        return textColor;
    }

    /**
     * Setters return the builder for chaining, and each build call yields a separate style from
     * the builder's current values.
     */
    public static class TitleBarStyleBuilder {
        private int height;
        private int iconColor;
        private int backgroundColor;
        private int textColor;

        public TitleBarStyleBuilder setHeight(int height) {
            this.height = height;
            return this;
        }

        /**
         * Colours are plain ints; BrowserDefaults passes ARGB values such as 0xFFFFFFFF.
         */
        public TitleBarStyleBuilder setIconColor(int iconColor) {
            this.iconColor = iconColor;
            return this;
        }

        public TitleBarStyleBuilder setBackgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public TitleBarStyleBuilder setTextColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public TitleBarStyle build() {
            return new TitleBarStyle(this);
        }
    }
}
