package com.quavivik.imagerequest.display;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;

/**
 * @see com.nostra13.universalimageloader.core.display.BitmapDisplayer
 */
public class DirectBitmapProcessor implements BitmapPostProcessor {
    /**
     * Passes the bitmap straight to imageAware.setImageBitmap with no check, and ignores the
     * loadedFrom argument.
     */
    @Override
    public void display(Bitmap bitmap, com.nostra13.universalimageloader.core.imageaware.ImageAware imageAware, LoadedFrom loadedFrom) {
        imageAware.setImageBitmap(bitmap);
    }
}
