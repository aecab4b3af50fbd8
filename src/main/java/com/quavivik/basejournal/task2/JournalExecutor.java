/*
 * Keeps the JournalCounter raised for the whole life of background work: each helper begins a task
 * before submitting and ends it only in the foreground step's finally. The count therefore can't
 * reach zero while a job is queued, running or delivering its result.
 */
package com.quavivik.basejournal.task2;

import com.quavivik.common.thread.AsyncTask2;
import com.quavivik.common.thread.TaskExecutor;

/**
 * 在后台执行日志任务, 结果回到主线程; 任务计入 JournalCounter
 */
public final class JournalExecutor {

    private JournalExecutor() {
    }

    public static <IN, OUT> void runWorker(final JournalCounter counter, final AsyncTask2<IN, OUT> task) {
        counter.beginTask();
        // The wrapper is built from the task's input and delegates both halves, so only
        // workInBackground and workInForeground are called on the given task.
        TaskExecutor.execute(new AsyncTask2<IN, OUT>(task.mInput) {
            @Override
            protected OUT onDoInBackground(IN input) {
                return task.workInBackground(input);
            }

            @Override
            protected void onPostExecuteForeground(OUT output) {
                try {
                    task.workInForeground(output);
                } finally {
                    counter.endTask();
                }
            }
        });
    }

    public static void runInBackgroundWithCallback(final JournalCounter counter, Runnable background, final Runnable foreground) {
        counter.beginTask();
        // The callback is needed even when foreground is null, because it is the only place the
        // task ends.
        TaskExecutor.executeWithCallback(background, new Runnable() {
            @Override
            public void run() {
                try {
                    if (foreground != null) {
                        foreground.run();
                    }
                } finally {
                    counter.endTask();
                }
            }
        });
    }
}
