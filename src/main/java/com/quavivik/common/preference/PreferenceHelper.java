/*
 * Static shortcut that returns PreferenceClient.getInstance for the given context.
 */
package com.quavivik.common.preference;

import android.content.Context;

/**
 * The name some callers use for {@link PreferenceClient}.
 */
public class PreferenceHelper {

    public static PreferenceClient instance(Context context) {
        return PreferenceClient.getInstance(context);
    }
}
