/*
 * Gives ImageLoader's behaviour a singleton of its own, separate from ImageLoader.getInstance. The
 * static caches and the same disk directory are shared with every other loader instance.
 */
package com.quavivik.restvolley.image;

import android.content.Context;

/**
 * The image loader under another name; it shares the caches of ImageLoader.
 */
public class RestImageLoader extends ImageLoader {

    private static RestImageLoader sInstance;

    private RestImageLoader(Context context) {
        super(context);
    }

    public static synchronized RestImageLoader getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new RestImageLoader(context);
        }
        return sInstance;
    }
}
