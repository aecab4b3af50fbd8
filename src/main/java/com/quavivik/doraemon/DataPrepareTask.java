/*
 * Performs the same two steps as the asset task, for checkUpdateWithSource. onDoInBackground
 * resolves and stores the resource's version and source type. onPostExecuteForeground copies the
 * stored version onto the item and starts its update check. It differs only in passing the
 * caller's data source to checkUpdate, which uses it just for patch items.
 */
package com.quavivik.doraemon;

import android.content.Context;

import com.quavivik.common.preference.PreferenceClient;
import com.quavivik.common.thread.AsyncTask2;
import com.quavivik.doraemon.model.ResourceItem;
import com.quavivik.doraemon.util.ResourceCacheKeys;
import com.quavivik.framework.app.AppManager;

class DataPrepareTask extends AsyncTask2 {

    final DoraemonManager manager;

    final Context context;

    final ResourceItem resource;

    final String source;

    DataPrepareTask(DoraemonManager manager, Void input, Context context, ResourceItem resource, String source) {
        super(input);
        this.manager = manager;
        this.context = context;
        this.resource = resource;
        this.source = source;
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
        String sharedVersion = PreferenceClient.getInstance(AppManager.getInstance().getContext())
                .getString(ResourceCacheKeys.buildCurrentKey(resource), "0");
        resource.setVersion(sharedVersion);
        // The four-argument checkUpdate resolves the version again before building its request;
        // the listener is null, so no caller receives results here.
        manager.checkUpdate(context, resource, null, source);
        manager.updated = true;
    }

}
