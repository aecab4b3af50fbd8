/*
 * Main-thread Runnable that reports a miss for a cache-directory load by passing null to the
 * task's callback.
 */
package com.quavivik.common.cache;

class LoadMissNotifier implements Runnable {
    final ObjectLoadTask loadTask;
    LoadMissNotifier(ObjectLoadTask loadTask) {
        this.loadTask = loadTask;
    }
    @Override
    public void run() {
        loadTask.callback.onResult(null);
    }
}
