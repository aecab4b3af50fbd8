/*
 * Forwards initImageLoader straight to ImageRequest.init with the given context and adds no work
 * of its own.
 */
package com.quavivik.imagerequest;

import android.content.Context;

/**
 * The name the web browser SDK uses to set up {@link ImageRequest}.
 */
public class HJImageLoader {

    public static void initImageLoader(Context context) {
        ImageRequest.init(context);
    }
}
