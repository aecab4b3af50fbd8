/*
 * Runs a task's background step with its stored input on the thread running this, then posts the
 * result to the main thread through ResultPoster.
 */
package com.quavivik.common.thread;

final class BackgroundTaskRunnable implements Runnable {

    final AsyncTask2 task;

    BackgroundTaskRunnable(AsyncTask2 task) {
        this.task = task;
    }

    @Override
    public void run() {
        // If this throws, nothing is posted and the foreground step never runs.
        Object result = task.onDoInBackground(task.mInput);
        // 切换到前台执行
        ResultPoster poster = new ResultPoster(this, result);
        AsyncExecutor.mainHandler.post(poster);
    }
}
