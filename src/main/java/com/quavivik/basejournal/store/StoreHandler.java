/*
 * Second step of the chain: each captured record is stored in the background by the subclass's
 * accept, using the StoreFilter, and the result goes to the StoreListener. The work runs through
 * JournalExecutor on the shared counter, so the service stays up until the callback has run.
 */
package com.quavivik.basejournal.store;

import com.quavivik.basejournal.capture.JournalCaptureHandler;
import com.quavivik.basejournal.task2.JournalCounter;
import com.quavivik.basejournal.task2.JournalExecutor;

/**
 * 把捕获的数据在后台存储, 存完通知 StoreListener (上传任务)
 */
public abstract class StoreHandler<DATA> implements JournalCaptureHandler.CaptureListener<DATA> {

    private final JournalCounter counter;

    private final StoreFilter filter;

    private final StoreListener<DATA> listener;

    public StoreHandler(JournalCounter counter, StoreFilter filter, StoreListener<DATA> listener) {
        this.counter = counter;
        this.filter = filter;
        this.listener = listener;
    }

    @Override
    public void onCaptured(final DATA data) {
        // The one-element array carries the background result to the callback, because an
        // anonymous class can only capture final locals. This depends on the callback running
        // after the background runnable has finished.
        final boolean[] stored = new boolean[1];
        JournalExecutor.runInBackgroundWithCallback(counter, new Runnable() {
            @Override
            public void run() {
                stored[0] = accept(data, filter);
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    // The listener receives the record even when storing failed, with success set
                    // to false.
                    listener.onStored(data, stored[0]);
                }
            }
        });
    }

    /**
     * 存储一条数据
     */
    protected abstract boolean accept(DATA data, StoreFilter filter);

    public interface StoreListener<DATA> {
        void onStored(DATA data, boolean success);
    }
}
