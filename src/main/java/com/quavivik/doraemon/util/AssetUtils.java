/*
 * Context-based wrappers over AssetManager for resources bundled in the app.
 */
package com.quavivik.doraemon.util;

import android.content.Context;

import java.io.IOException;

/**
 * Bundled resources under assets/doraemon.
 */
public final class AssetUtils {

    /**
     * null when the asset is missing.
     */
    public static String readAssetText(Context context, String path) {
        // Delegates to TextFileUtils with the app's AssetManager.
        return TextFileUtils.readAssetText(context.getAssets(), path);
    }

    /**
     * The names in an asset folder; an empty array for a missing folder.
     */
    public static String[] listAssets(Context context, String path) {
        try {
            return context.getAssets().list(path);
        } catch (IOException e) {
            // A fresh empty array, so callers can iterate without a null check.
            return new String[0];
        }
    }

    private AssetUtils() {
    }
}
