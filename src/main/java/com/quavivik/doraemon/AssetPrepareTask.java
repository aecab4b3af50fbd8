/*
 * Resolves one resource's version and then starts its update check, for the deprecated
 * single-resource checkUpdate. onDoInBackground runs DoraemonManager.resolveVersion, which writes
 * the chosen version and source type to preferences. onPostExecuteForeground copies the stored
 * version onto the item, calls the four-argument checkUpdate with no listener or source, and marks
 * the manager as updated.
 */
package com.quavivik.doraemon;

import android.content.Context;

import com.quavivik.common.preference.PreferenceClient;
import com.quavivik.common.thread.AsyncTask2;
import com.quavivik.doraemon.model.ResourceItem;
import com.quavivik.doraemon.util.ResourceCacheKeys;
import com.quavivik.framework.app.AppManager;

class AssetPrepareTask extends AsyncTask2 {

    final DoraemonManager manager;

    final Context context;

    final ResourceItem resource;

    AssetPrepareTask(DoraemonManager manager, Void input, Context context, ResourceItem resource) {
        super(input);
        this.manager = manager;
        this.context = context;
        this.resource = resource;
    }

    @Override
    protected Object onDoInBackground(Object input) {
        return resolveVersion((Void) input);
    }

    @Override
    protected void onPostExecuteForeground(Object output) {
        applyResolvedVersion((Void) output);
    }

    /**
     * 确认资源版本
     */
    protected Void resolveVersion(Void input) {
        DoraemonManager.resolveVersion(context, resource);
        return null;
    }

    /**
     * 更新版本
     */
    protected void applyResolvedVersion(Void result) {
        // The stored value is read back instead of the resolved one because resolveVersion can
        // return an empty asset version without overwriting the stored key; "0" applies when
        // nothing was stored.
        String sharedVersion = PreferenceClient.getInstance(AppManager.getInstance().getContext())
                .getString(ResourceCacheKeys.buildCurrentKey(resource), "0");
        resource.setVersion(sharedVersion);
        manager.checkUpdate(context, resource, null, null);
        manager.updated = true;
    }
}
