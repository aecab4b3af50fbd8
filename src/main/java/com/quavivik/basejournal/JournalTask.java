/*
 * Subclasses reach the service's shared JournalCounter through getCounter, so their work counts
 * toward the idle stop.
 */
package com.quavivik.basejournal;

import com.quavivik.basejournal.task2.JournalCounter;

/**
 * 日志任务基类: 持有服务的任务计数
 */
public abstract class JournalTask {

    private final JournalCounter counter;

    public JournalTask(JournalCounter counter) {
        this.counter = counter;
    }

    public JournalCounter getCounter() {
        return counter;
    }
}
