/*
 * Static registry from a tag to its HJAPI, so a host name sent from JS can be swapped for an
 * environment-specific base URL.
 */
package com.quavivik.js.api;

import java.util.HashMap;

/**
 * 用于动态配置URL
 * *****************************************************
 * 使用模式:
 * HJAPIConfig.registerAPI();
 *
 * HJAPIConfig.getAPI();
 * ******************************************************
 * @ClassName: HJAPIConfig
 *
 */
public class HJAPIConfig
{
    /**
     * One process-wide map with no synchronization. Registering the same tag twice replaces the
     * earlier entry.
     */
    private static HashMap<String, HJAPI> sHJAPIHashMap = new HashMap<>();

    public static void registerAPI(String tag, String alphaUrl, String betaUrl, String releaseUrl)
    {
        if(sHJAPIHashMap != null)
        {
            sHJAPIHashMap.put(tag, new HJAPI(tag, alphaUrl, betaUrl, releaseUrl));
        }
    }

    public static HJAPI getAPI(String tag)
    {
        if(sHJAPIHashMap != null)
        {
            // Returns null for an unknown tag, which getUrl turns into an empty URL.
            return sHJAPIHashMap.get(tag);
        }
        return null;
    }
}
