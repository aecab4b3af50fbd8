/*
 * Holds the bounds that ImageLoader.decodeFile reads straight from the package-private fields; a
 * side left at 0 or below turns scaling off, and the setters chain.
 */
package com.quavivik.restvolley.image;

/**
 * The largest size a loaded image is decoded to; it applies only when both sides are above 0.
 */
public class ImageLoadOptions {

    int width;
    int height;

    public static ImageLoadOptions create() {
        return new ImageLoadOptions();
    }

    public ImageLoadOptions width(int width) {
        this.width = width;
        return this;
    }

    public ImageLoadOptions height(int height) {
        this.height = height;
        return this;
    }
}
