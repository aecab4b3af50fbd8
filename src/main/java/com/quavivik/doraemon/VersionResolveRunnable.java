/*
 * Refreshes the version of each item in a list through DoraemonManager.refreshVersion, which also
 * registers items that are not yet known. The raw list is cast, so every element must be a
 * ResourceItem.
 */
package com.quavivik.doraemon;

import android.content.Context;

import com.quavivik.doraemon.model.ResourceItem;

import java.util.List;

class VersionResolveRunnable implements Runnable {

    final DoraemonManager manager;

    final List resources;

    final Context context;

    VersionResolveRunnable(DoraemonManager manager, List resources, Context context) {
        this.manager = manager;
        this.resources = resources;
        this.context = context;
    }

    @Override
    public void run() {
        for (ResourceItem resourceItem : (List<ResourceItem>)resources){
            manager.refreshVersion(context, resourceItem);
        }
    }
}
