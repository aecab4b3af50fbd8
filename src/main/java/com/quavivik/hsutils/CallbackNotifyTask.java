/*
 * When run, delivers the saved screenshot path to the task's callback; if the callback is null,
 * nothing is reported.
 */
package com.quavivik.hsutils;

/**
 * 通知回调截屏保存事件.
 */
class CallbackNotifyTask implements Runnable
{

    final SaveScreenshotTask task;
    final String             savedPath;

    CallbackNotifyTask(SaveScreenshotTask task, String destPath)
    {
        this.task = task;
        this.savedPath = destPath;
    }

    @Override
    public void run()
    {
        if (task.callback != null) {
            task.callback.onScreenshotSaved(savedPath);
        }
    }
}
