/*
 * Builds the preference key strings kept for each resource. Stored values are found only through
 * these exact strings, so changing any format orphans data already saved.
 */
package com.quavivik.doraemon.util;

import com.quavivik.doraemon.model.ResourceItem;

/**
 * PreferenceClient keys kept per resource: the version in use, where it comes from ("asset" or
 * "data"), and the last asset and data versions.
 */
public final class ResourceCacheKeys {

    /**
     * current_doraemon_<type>_<name>, the key the old generation used too.
     */
    public static String buildCurrentKey(ResourceItem resource) {
        return PathUtil.getCurrentPreferenceKey(resource);
    }

    /**
     * Same key as buildCurrentKey.
     */
    public static String getCurrentKey(ResourceItem resource) {
        return buildCurrentKey(resource);
    }

    public static String getTypeKey(ResourceItem resource) {
        // The current key plus "_type".
        return buildCurrentKey(resource) + "_type";
    }

    public static String getAssetHistoryKey(ResourceItem resource) {
        // Gives <typeName>_<lower-case name>asset_history, with no underscore before
        // "asset_history". Throws if the item has no type.
        return resource.getHJKitResourceType().getName() + "_" + resource.getLowerCaseName() + "asset_history";
    }

    public static String getDataHistoryKey(ResourceItem resource) {
        // Same layout as the asset key, ending in "data_history".
        return resource.getHJKitResourceType().getName() + "_" + resource.getLowerCaseName() + "data_history";
    }

    private ResourceCacheKeys() {
    }
}
