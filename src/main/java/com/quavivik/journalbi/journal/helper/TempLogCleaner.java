/*
 * Deletes the analytics_quavivik.db database from the app's database directory when that file
 * exists. Nothing happens until AppContextHolder has a Context.
 */
package com.quavivik.journalbi.journal.helper;

import android.content.Context;

/**
 * 删除旧版统计SDK积压的日志库
 */
public final class TempLogCleaner {

    private static final String OLD_VERSION_DB_NAME = "analytics_quavivik.db";

    private TempLogCleaner() {
    }

    public static void deleteOldVersionTempLogs() {
        Context context = AppContextHolder.getInstance().getContext();
        if (context != null && context.getDatabasePath(OLD_VERSION_DB_NAME).exists()) {
            context.deleteDatabase(OLD_VERSION_DB_NAME);
        }
    }
}
