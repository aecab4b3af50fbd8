/*
 * Wraps a main-looper Handler so that each queued message keeps the journal service from going
 * idle: sending begins a counted task and handling ends it. Subclasses put their work in onHandle.
 */
package com.quavivik.basejournal.task2;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 主线程上的定时消息; 每条排队的消息计入 JournalCounter
 */
public class JournalHandler {

    private final JournalCounter counter;

    private final Handler handler;

    public JournalHandler(JournalCounter counter) {
        this.counter = counter;
        this.handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                try {
                    onHandle(msg);
                } finally {
                    // Ends the task in finally so an exception from onHandle still releases the
                    // count.
                    JournalHandler.this.counter.endTask();
                }
            }
        };
    }

    /**
     * True while a message with this what is pending, so a caller can skip queuing a second one.
     */
    public boolean hasMessage(int what) {
        return handler.hasMessages(what);
    }

    public void sendEmpty(int what) {
        sendEmptyDelayed(what, 0);
    }

    public void sendEmptyDelayed(int what, long delayMillis) {
        counter.beginTask();
        // sendEmptyMessageDelayed returns false when the message can't be queued, usually because
        // the looper is exiting. The task is then ended at once, since handleMessage will never
        // run for it.
        if (!handler.sendEmptyMessageDelayed(what, delayMillis)) {
            counter.endTask();
        }
    }

    protected void onHandle(Message msg) {
    }
}
