/*
 * Reads files from the app's assets directory as a raw stream, as one concatenated string, or as a
 * directory listing. Each method catches I/O errors itself and returns null or an empty string
 * instead of throwing, so callers must check the result.
 */
package com.quavivik.browser.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AssetReader {
    public AssetReader() {
        super();
    }

    /**
     * get the InputStream(raw data) of the file in assets dir.
     * @param ctx the context.
     * @param fileName the file name.
     * @return the InputStream.
     */
    public static InputStream openAsset(Context ctx, String fileName) {
        // Stays null when the asset cannot be opened; the caller receives the open stream and is
        // responsible for closing it.
        InputStream imgInputStream = null;
        try {
            imgInputStream = ctx.getResources().getAssets().open(fileName);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return imgInputStream;
    }

    /**
     * get the String content of file(only text content except for icon) in assets dir.
     * @param ctx the context.
     * @param fileName the file's name
     * @return String（file content).
     */

    public static String readAssetText(Context ctx, String fileName) {
        // Starts empty so a missing file or read error yields an empty string, never null.
        String result = "";
        InputStream assetsInput;

        try{
            assetsInput = ctx.getResources().getAssets().open(fileName);
            InputStreamReader inputReader = new InputStreamReader(assetsInput);
            BufferedReader assetStream = new BufferedReader(inputReader);
            String line;

            // readLine strips line terminators, so lines are joined with no separator: a file with
            // lines "a" and "b" yields "ab".
            while (null != (line = assetStream.readLine())) {
                result += line;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failure part way through discards the partially read text and returns an empty
            // string.
            result = "";
        }
        return result;
    }

    /**
     *  get the file list in assets dir.
     * @param ctx the context.
     * @param path file path in assets dir.
     * @return String[] contains the files name
     */
    public String[] listAssets(Context ctx, String path){
        // Stays null if listing fails; unlike the other two readers this one needs an instance.
        String[] fileList = null;
        AssetManager assets = ctx.getAssets();
        try {
            fileList = assets.list(path);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return fileList;
    }
}
