/*
 * Builds the root folder path for downloaded resources from PathUtil.
 */
package com.quavivik.doraemon.model;

import android.content.Context;

import com.quavivik.doraemon.util.PathUtil;

import java.io.File;

/**
 * Where downloaded resources live: <files>/doraemon/<type>/...
 */
public final class DoraemonPaths {
    /**
     * Ends with a separator.
     */
    public static String getRootPath(Context context) {
        // The trailing separator lets callers append a type folder directly.
        return PathUtil.getDoraemonFolderPath(context) + File.separator;
    }

    private DoraemonPaths() {
    }
}
