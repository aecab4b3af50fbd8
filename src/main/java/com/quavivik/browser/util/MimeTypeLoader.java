/*
 * Loads extension-to-MIME-type pairs from a comma-separated assets file into a static map on first
 * use, then returns that same shared map on every call.
 */
package com.quavivik.browser.util;

import android.content.Context;

import com.quavivik.doraemon.util.AssetUtils;

import java.util.HashMap;

public class MimeTypeLoader {

    public static final String MIME_FILE = "mime.txt";
    public static HashMap<String,String> mimeMap = new HashMap<>();

    public static HashMap<String,String> loadMimeTypes(Context context, String path){

        // Loading is triggered by an empty map, so a file that yields no pairs is read again on
        // each call.
        if(mimeMap.size() == 0){
            String mimeTextContent = AssetUtils.readAssetText(context, MIME_FILE);
            // The -1 limit keeps trailing empty entries, which the length check below then skips.
            String[] mimes = mimeTextContent.split(",", -1);
            for(int i = 0; i < mimes.length; i ++){
                String mime = mimes[i];
                // Entries without a colon are skipped, and anything after a second colon is
                // dropped.
                String[] ext_types = mime.split(":");
                if(ext_types.length > 1){
                    // The first character of the key is cut off, for example ".txt:text/plain"
                    // stores key "txt" with value "text/plain".
                    mimeMap.put(ext_types[0].substring(1, ext_types[0].length()), ext_types[1]);
                }
            }
        }

        return mimeMap;
    }
}
