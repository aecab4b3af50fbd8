/*
 * Process-wide static map from package name to `ResourceItem`. `putResource` replaces any earlier
 * entry for the same name, and `getResource` returns null for names never added.
 */
package com.quavivik.doraemon.download;

import com.quavivik.doraemon.model.ResourceItem;

import java.util.HashMap;

public class ResourceRegistry {
    public static final HashMap<String, ResourceItem> resources = new HashMap<>();

    public static ResourceItem getResource(String packageName) {
        return resources.get(packageName);
    }

    public static void putResource(String packageName, ResourceItem resource) {
        resources.put(packageName, resource);
    }

}
