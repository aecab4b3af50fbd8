/*
 * Counts unfinished journal tasks with an atomic integer. Each beginTask must be paired with
 * exactly one endTask.
 */
package com.quavivik.basejournal.task2;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 进行中的日志任务计数; 归零时通知 onIdle
 */
public class JournalCounter {

    private final AtomicInteger count = new AtomicInteger();

    private final Runnable onIdle;

    public JournalCounter(Runnable onIdle) {
        this.onIdle = onIdle;
    }

    public void beginTask() {
        count.incrementAndGet();
    }

    public void endTask() {
        // Resets to zero if extra ends pushed it negative, so the next begin starts from one.
        // onIdle runs on the thread that ended the last task, and runs again each time the count
        // reaches zero.
        if (count.decrementAndGet() <= 0) {
            count.set(0);
            if (onIdle != null) {
                onIdle.run();
            }
        }
    }

    public int getCount() {
        return count.get();
    }
}
