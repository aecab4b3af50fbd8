/*
 * Main-thread Runnable that delivers the object an ObjectLoadTask read from the cache directory to
 * that task's callback.
 */
package com.quavivik.common.cache;

class LoadResultNotifier implements Runnable {
    final ObjectLoadTask loadTask;
    final Object result;
    LoadResultNotifier(ObjectLoadTask loadTask, Object result) {
        this.loadTask = loadTask;
        this.result = result;
    }
    @Override
    public void run() {
        loadTask.callback.onResult(result);
    }
}
