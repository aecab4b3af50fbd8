package com.quavivik.imagerequest.display;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.quavivik.imagerequest.ImageRequest;

/**
 * @see com.nostra13.universalimageloader.core.display.BitmapDisplayer
 */
public class ConditionalBitmapProcessor implements BitmapPostProcessor {

    private final String imageUrl;

    public ConditionalBitmapProcessor(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    public void display(Bitmap bitmap, com.nostra13.universalimageloader.core.imageaware.ImageAware imageAware, LoadedFrom loadedFrom) {
        // The bitmap is passed on only while imageAware.getWrappedView() still matches imageUrl according to
        // ImageRequest.isTagMatching; otherwise it is not passed on.
        if (ImageRequest.isTagMatching(imageUrl, imageAware.getWrappedView())) {
            imageAware.setImageBitmap(bitmap);
        }
    }

}
