/*
 * Runnable posted to the main thread that hands an object read from disk to the callback of the
 * load task that read it.
 */
package com.quavivik.common.cache;

class DirectLoadResultNotifier implements Runnable {
    final DirectLoadTask loadTask;
    final Object result;
    DirectLoadResultNotifier(DirectLoadTask loadTask, Object result) {
        this.loadTask = loadTask;
        this.result = result;
    }
    @Override
    public void run() {
        loadTask.callback.onResult(result);
    }
}
