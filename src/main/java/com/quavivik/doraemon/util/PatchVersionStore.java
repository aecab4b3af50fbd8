/*
 * Reads and writes one PreferenceClient string holding the current patch version.
 */
package com.quavivik.doraemon.util;

import android.content.Context;

import com.quavivik.common.preference.PreferenceClient;

/**
 * The version of the patch last downloaded and verified.
 */
public final class PatchVersionStore {
    private static final String KEY = "current_doraemon_patch_version";

    public static String getCurrentVersion(Context context) {
        // "" when nothing has been saved yet.
        return PreferenceClient.getInstance(context).getString(KEY, "");
    }

    public static void saveCurrentVersion(Context context, String version) {
        // Replaces any earlier version.
        PreferenceClient.getInstance(context).putString(KEY, version);
    }

    private PatchVersionStore() {
    }
}
