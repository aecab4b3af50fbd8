package com.quavivik.imagerequest.display;

import android.graphics.Bitmap;

import com.b.a.b.a.f;
import com.quavivik.imagerequest.ImageRequest;

/**
 * @see com.b.a.b.c.a_2
 */
public class ConditionalBitmapProcessor implements BitmapPostProcessor {

    private final String imageUrl;

    public ConditionalBitmapProcessor(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    public void a(Bitmap bitmap, com.b.a.b.e.a_2 imageAware, f importance) {
        // The bitmap is passed on only while imageAware.d() still matches imageUrl according to
        // ImageRequest.isTagMatching; otherwise it is not passed on.
        if (ImageRequest.isTagMatching(imageUrl, imageAware.d())) {
            imageAware.a(bitmap);
        }
    }

}
