/*
 * Holds one shared Context for the BI journal code; getContext returns null until setContext has
 * been called.
 */
package com.quavivik.journalbi.journal.helper;

import android.content.Context;

/**
 * BI日志使用的Application Context
 */
public class AppContextHolder {

    private static final AppContextHolder INSTANCE = new AppContextHolder();

    /**
     * Declared volatile so that a Context set on one thread is seen by readers on other threads.
     */
    private volatile Context context;

    public static AppContextHolder getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
