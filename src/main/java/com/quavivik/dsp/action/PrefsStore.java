/*
 * Static string store over the "project_dsp" SharedPreferences of the SDK context, so
 * DSPSdk.getContext must return a context before any call. One Editor is created lazily, kept in a
 * static field and reused, and each put is written with apply.
 */
package com.quavivik.dsp.action;

import android.content.Context;
import android.content.SharedPreferences;

import com.quavivik.dsp.DSPSdk;

public class PrefsStore {

    private static SharedPreferences prefs() {
        return DSPSdk.getContext().getSharedPreferences("project_dsp",
                Context.MODE_PRIVATE);
    }

    private static SharedPreferences.Editor editor;

    private static SharedPreferences.Editor editor() {
        if (null == editor) {
            editor = prefs().edit();
        }
        return editor;
    }

    public static String getString(String key, String def) {
        return prefs().getString(key, def);
    }

    public static void putString(String key, String value) {
        editor().putString(key, value).apply();
    }
}
