/*
 * A chainable builder contract for one image request: each setter returns the builder, so settings
 * for the loading, failure and empty images, memory and disk caching, bitmap config, displayer and
 * post-processor can be set in one chain. build() also returns the builder. getDisplayOptions
 * hands the collected settings out as a Universal Image Loader DisplayImageOptions.
 */
package com.quavivik.imagerequest;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.quavivik.imagerequest.display.BitmapPostProcessor;

public interface ImageRequestBuilder {

    ImageRequestBuilder setLoadingResource(int loadingResource);

    /**
     * One call takes the fade-in duration and all three switches, for images from the network, the
     * disk and the memory, at once.
     */
    ImageRequestBuilder setFadeInDisplayer(int durationMillis, boolean animateFromNetwork, boolean animateFromDisk, boolean animateFromMemory);

    ImageRequestBuilder setBitmapConfig(Bitmap.Config bitmapConfig);

    ImageRequestBuilder setLoadingDrawable(Drawable loadingDrawable);

    ImageRequestBuilder setPostProcessor(BitmapPostProcessor postProcessor);


    ImageRequestBuilder setDisplayer(ImageDisplayer displayer);

    ImageRequestBuilder setCacheInMemory(boolean cacheInMemory);

    BitmapPostProcessor getPostProcessor();

    ImageRequestBuilder setFailureResource(int failureResource);

    ImageRequestBuilder setFailureDrawable(Drawable failureDrawable);

    ImageRequestBuilder setCacheOnDisk(boolean cacheOnDisk);

    ImageRequestBuilder build();

    ImageRequestBuilder setEmptyResource(int emptyResource);

    ImageRequestBuilder setEmptyDrawable(Drawable emptyDrawable);

    /**
     * Fully qualified to Universal Image Loader's own options type, so the builder's result can be
     * passed straight to that library.
     */
    com.nostra13.universalimageloader.core.DisplayImageOptions getDisplayOptions();
}
