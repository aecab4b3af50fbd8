package com.quavivik.imagerequest.display;

import android.graphics.Bitmap;

import com.b.a.b.a.f;

/**
 * @see com.b.a.b.c.a_2
 */
public class DirectBitmapProcessor implements BitmapPostProcessor {
    /**
     * Passes the bitmap straight to imageAware.a with no check, and ignores the importance
     * argument.
     */
    @Override
    public void a(Bitmap bitmap, com.b.a.b.e.a_2 imageAware, f importance) {
        imageAware.a(bitmap);
    }
}
