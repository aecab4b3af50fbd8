/*
 * Runnable posted to the main thread that reports a miss by calling the load task's callback with
 * null.
 */
package com.quavivik.common.cache;

class DirectLoadMissNotifier implements Runnable {
    final DirectLoadTask loadTask;
    DirectLoadMissNotifier(DirectLoadTask loadTask) {
        this.loadTask = loadTask;
    }
    @Override
    public void run() {
        loadTask.callback.onResult(null);
    }
}
