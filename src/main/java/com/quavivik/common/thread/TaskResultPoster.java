/*
 * Holds a TaskRunnable and its result; when the main looper runs it, the result, null included,
 * goes to the task's foreground step.
 */
package com.quavivik.common.thread;

// Post to主线程 中执行前台动作 onPostExecuteForeground()
class TaskResultPoster implements Runnable {

    final TaskRunnable owner;

    final Object result;

    TaskResultPoster(TaskRunnable owner, Object result) {
        this.owner = owner;

        this.result = result;
    }

    @Override
    public void run() {
        owner.task.onPostExecuteForeground(result);
    }
}
