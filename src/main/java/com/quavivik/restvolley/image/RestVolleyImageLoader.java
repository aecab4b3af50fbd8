/*
 * Another ImageLoader singleton, separate from the base getInstance but sharing its static memory
 * cache, its view map and its disk directory. instance() only delegates to getInstance(), so both
 * return the same object.
 */
package com.quavivik.restvolley.image;

import android.content.Context;

/**
 * The image loader under the name the ad code uses; it shares the caches of ImageLoader.
 */
public class RestVolleyImageLoader extends ImageLoader {

    private static RestVolleyImageLoader sInstance;

    private RestVolleyImageLoader(Context context) {
        super(context);
    }

    public static synchronized RestVolleyImageLoader getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new RestVolleyImageLoader(context);
        }
        return sInstance;
    }

    public static RestVolleyImageLoader instance(Context context) {
        return getInstance(context);
    }
}
