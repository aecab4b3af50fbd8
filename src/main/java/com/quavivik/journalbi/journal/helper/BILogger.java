/*
 * Sends info and error messages to LogUtil under the fixed tag BIJournal, so all BI journal output
 * shares one tag.
 */
package com.quavivik.journalbi.journal.helper;

import com.quavivik.common.util.LogUtil;

/**
 * BI日志的日志输出
 */
public final class BILogger {

    private static final String TAG = "BIJournal";

    private BILogger() {
    }

    public static void info(String msg) {
        LogUtil.info(TAG, msg);
    }

    public static void error(String msg) {
        LogUtil.error(TAG, msg);
    }
}
