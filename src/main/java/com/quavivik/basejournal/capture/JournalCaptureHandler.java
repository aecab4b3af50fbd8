/*
 * First step of the capture chain: capture counts a task, runs the subclass's onCapture, then
 * passes the same record to the listener.
 */
package com.quavivik.basejournal.capture;

import com.quavivik.basejournal.task2.JournalCounter;

/**
 * 捕获链的第一环: 处理数据后交给 CaptureListener (存储)
 */
public abstract class JournalCaptureHandler<DATA> {

    private final JournalCounter counter;

    private final CaptureListener<DATA> listener;

    public JournalCaptureHandler(JournalCounter counter, CaptureListener<DATA> listener) {
        this.counter = counter;
        this.listener = listener;
    }

    public void capture(DATA data) {
        // The task begins before any work and ends in finally, so an exception from onCapture or
        // the listener still returns the count to zero. Background work the listener starts must
        // count itself, because this task ends as soon as the listener returns.
        counter.beginTask();
        try {
            onCapture(data);
            if (listener != null) {
                listener.onCaptured(data);
            }
        } finally {
            counter.endTask();
        }
    }

    protected abstract void onCapture(DATA data);

    public interface CaptureListener<DATA> {
        void onCaptured(DATA data);
    }
}
