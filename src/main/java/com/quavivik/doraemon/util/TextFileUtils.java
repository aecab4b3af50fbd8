/*
 * File existence checks and UTF-8 reading of bundled assets.
 */
package com.quavivik.doraemon.util;

import android.content.res.AssetManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads bundled text files and checks downloaded ones.
 */
public final class TextFileUtils {

    public static boolean fileExists(String path) {
        // Also true for a folder, not only a file.
        return new File(path).exists();
    }

    /**
     * The whole file as UTF-8, or null when the asset is missing or unreadable.
     */
    public static String readAssetText(AssetManager assets, String path) {
        InputStream in = null;
        try {
            in = assets.open(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int length;
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
            // Decoding once at the end keeps multi-byte characters whole across buffer boundaries.
            return out.toString("UTF-8");
        } catch (IOException e) {
            // A missing asset throws FileNotFoundException, an IOException, so it also gives null.
            return null;
        } finally {
            // in is null when open failed.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private TextFileUtils() {
    }
}
