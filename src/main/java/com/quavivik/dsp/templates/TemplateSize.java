/*
 * Mutable width and height of a component, plus inner padding held in the nested Spacing type.
 * Values are plain ints with no range checks, so negative numbers pass through. TemplateView
 * clamps them to zero only when it reports an impression.
 */
package com.quavivik.dsp.templates;

/**
 * 组件的宽度和高度
 */
public class TemplateSize {
    private int width;
    private int height;

    /**
     * 内边距
     */
    private Spacing padding = new Spacing(0, 0, 0, 0);

    @Override
    public String toString() {
        // Formats as width*height, for example 720*300; TemplateView sends this text as the size
        // in its ad request.
        return this.width + "*" + this.height;
    }

    public TemplateSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * 指定组件的宽度
     */
    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * 指定组件的高度
     */
    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * 指定组件的内边距
     */
    public Spacing getPadding() {
        return padding;
    }

    public void setPadding(Spacing padding) {
        this.padding = padding;
    }


    /**
     * Four independent side values, given to the constructor in left, top, right, bottom order.
     */
    public static class Spacing {
        private int left;
        private int top;
        private int right;
        private int bottom;

        public Spacing(int left, int top, int right, int bottom) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }

        public int getLeft() {
            return left;
        }

        public void setLeft(int left) {
            this.left = left;
        }

        public int getTop() {
            return top;
        }

        public void setTop(int top) {
            this.top = top;
        }

        public int getRight() {
            return right;
        }

        public void setRight(int right) {
            this.right = right;
        }

        public int getBottom() {
            return bottom;
        }

        public void setBottom(int bottom) {
            this.bottom = bottom;
        }
    }
}
