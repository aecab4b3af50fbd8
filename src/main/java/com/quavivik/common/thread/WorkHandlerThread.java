/*
 * Worker thread for WorkHandler that calls the owner's onThreadStarted once its looper is
 * prepared, before any message is handled.
 */
package com.quavivik.common.thread;

import android.os.HandlerThread;

class WorkHandlerThread extends HandlerThread {

    final WorkHandler owner;

    WorkHandlerThread(WorkHandler owner, String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    protected void onLooperPrepared() {
        owner.onThreadStarted();
    }
}
