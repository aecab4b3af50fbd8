package com.quavivik.imagerequest.display;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;

/**
 * @see com.nostra13.universalimageloader.core.display.BitmapDisplayer
 */
public class DirectBitmapProcessor implements BitmapPostProcessor {
    /**
     * Passes the bitmap straight to imageAware.a with no check, and ignores the importance
     * argument.
     */
    @Override
    public void display(Bitmap bitmap, com.nostra13.universalimageloader.core.imageaware.ImageAware imageAware, LoadedFrom importance) {
        imageAware.setImageBitmap(bitmap);
    }
}
