/*
 * Formats the current local time as yyyy-MM-dd HH:mm:ss with US locale digits. A new formatter is
 * made on each call because SimpleDateFormat is not thread-safe.
 */
package com.quavivik.journalbi.journal.helper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日志时间
 */
public final class TimeUtil {

    private TimeUtil() {
    }

    public static String getCurrentTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}
