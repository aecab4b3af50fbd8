/*
 * Runs a task's background step on whichever thread runs this, then posts the result to
 * TaskExecutor's main-thread handler through TaskResultPoster.
 */
package com.quavivik.common.thread;

final class TaskRunnable implements Runnable {

    final AsyncTask2 task;

    TaskRunnable(AsyncTask2 task) {
        this.task = task;
    }

    @Override
    public void run() {
        Object result = task.onDoInBackground(task.mInput);
        // 切换到前台执行
        TaskResultPoster poster = new TaskResultPoster(this, result);
        TaskExecutor.mainHandler.post(poster);
    }
}
