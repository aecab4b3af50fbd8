/*
 * Runs DoraemonManager.checkUpdateList for a fixed resource list with no listener; downloadUpdates
 * passes it as the callback of the version refresh.
 */
package com.quavivik.doraemon;

import android.content.Context;

import java.util.List;

class CheckUpdateRunnable implements Runnable {

    final DoraemonManager manager;

    final Context context;

    final List resources;

    CheckUpdateRunnable(DoraemonManager manager, Context context, List resources){
        this.manager = manager;
        this.context = context;
        this.resources = resources;
    }

    @Override
    public void run() {
        manager.checkUpdateList(context, resources, null);
    }
}
