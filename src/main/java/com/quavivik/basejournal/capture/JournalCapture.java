/*
 * Passes a record and optional parameters straight to saveData on the caller's thread. The tag
 * stays null until bindTag sets it.
 */
package com.quavivik.basejournal.capture;

import android.content.Context;

/**
 * 日志入口基类: 子类在 saveData 中把数据交给日志服务
 */
public abstract class JournalCapture<DATA, PARAM> {

    private String tag;

    public void bindTag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    protected void enqueueCapture(Context context, DATA data, PARAM... params) {
        saveData(context, data, params);
    }

    protected abstract void saveData(Context context, DATA data, PARAM... params);
}
