/*
 * Abstract task that carries one JournalData payload and an optional ResultListener, and passes a
 * JournalCounter up to JournalTask. start() hands the payload to the subclass's sendJournal.
 * onStored, the store callback, simply calls start(), so sending begins once storing completes.
 * Subclasses report each outcome through notifySuccess or notifyFailure, which forward it to the
 * listener when one was given.
 */
package com.quavivik.basejournal.task;

import com.quavivik.basejournal.JournalTask;
import com.quavivik.basejournal.store.StoreHandler;
import com.quavivik.basejournal.task2.JournalCounter;

import java.io.Serializable;

/**
 * 任务数据基类
 */
public abstract class BaseJournalTask<DATA extends Serializable> extends JournalTask implements StoreHandler.StoreListener<DATA> {

    /**
     * 发送数据
     */
    private JournalData config;

    /**
     * 回调
     */
    private ResultListener callback;

    public BaseJournalTask(JournalCounter counter, JournalData config, ResultListener callback) {
        super(counter);
        this.config = config;
        this.callback = callback;
    }

    /**
     * 暴露数据的读取接口
     */
    public JournalData getJournal() {
        return config;
    }

    public void start() {
        sendJournal(config);
    }

    protected abstract void sendJournal(JournalData config);

    /**
     * With a null callback the result is dropped silently; notifyFailure behaves the same way.
     */
    public <T extends Serializable, R> void notifySuccess(int requestId, T userTag, R r) {
        if (callback != null) {
            callback.onSuccess(requestId, userTag, r);
        }
    }

    public <T extends Serializable, R> void notifyFailure(int requestId, T userTag, R r) {
        if (callback != null) {
            callback.onFailure(requestId, userTag, r);
        }
    }

    /**
     * Both the stored data and the success flag are ignored, so a failed store still triggers
     * sending.
     */
    @Override
    public void onStored(DATA datas, boolean success) {
        start();
    }

    public interface ResultListener<T extends Serializable, RESULT> {

        /**
         * 发送成功回调.
         * @param id 请求唯一标识
         * @param userTag 用户自定义标识
         * @param r 处理的结果
         */
        void onSuccess(int id, T userTag, RESULT r);

        /**
         * 发送失败回调
         * @param id 请求唯一标识
         * @param userTag 用户自定义标识
         * @param r 处理的结果
         */
        void onFailure(int id, T userTag, RESULT r);
    }

}
