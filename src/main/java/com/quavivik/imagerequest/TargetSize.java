/*
 * Width, height and optional stretch mode passed unchanged to Universal Image Loader's ImageSize.
 */
package com.quavivik.imagerequest;

/**
 * 图片显示的目标大小
 */
public class TargetSize extends com.nostra13.universalimageloader.core.assist.ImageSize {

    public TargetSize(int width, int height) {
        super(width, height);
    }

    public TargetSize(int width, int height, int stretchMode) {
        super(width, height, stretchMode);
    }
}
