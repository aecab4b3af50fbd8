/*
 * Static map from an upload URL to a local path: putData fills it and getPath reads it.
 */
package com.quavivik.js.api;

import java.util.HashMap;

/**
 * 上传资源队列
 * @ClassName: HJUploadResourceMap
 *
 */
public class HJUploadResourceMap
{
    private static HashMap<String, String> sResourceMaps = new HashMap<>();

    public static void putData(String key, String value)
    {
        if(sResourceMaps == null)
            sResourceMaps = new HashMap<>();

        sResourceMaps.put(key, value);
    }

    /**
     * Returns null for a URL that was never stored. The empty-string branch runs only when the map
     * is null.
     */
    public static String getPath(String uploadUrl)
    {
        if(sResourceMaps != null)
            return sResourceMaps.get(uploadUrl);
        return "";
    }
}
