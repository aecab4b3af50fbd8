package com.quavivik.common.util;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * 时间工具类
 */
public class TimeUtils {

    /** UTC 时区 */
    public static final TimeZone UTC_ZONE = TimeZone.getTimeZone("UTC");
    /** 客户端默认时区 */
    public static final TimeZone DEFAULT_ZONE = TimeZone.getDefault();

    /** 标准 yyyy-MM-dd HH:mm:ss 格式 */
    public static final SimpleDateFormat DATE_TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /** yyyy.MM.dd 格式 */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy.MM.dd");

    /**
     * 以 UTC 形式格式化时间 , 毫秒表示
     */
    public static String formatUtc(long timeMs, String dateFormat) {
        return formatWithZone(timeMs, dateFormat, UTC_ZONE);
    }

    /**
     * 以 UTC 形式格式化时间 , 秒表示
     */
    public static String formatUtcSeconds(long timeSeconds, String dateFormat) {
        // TimeUnit saturates at Long.MAX_VALUE or Long.MIN_VALUE instead of overflowing when
        // widening seconds to milliseconds.
        long timeMs = TimeUnit.SECONDS.toMillis(timeSeconds);
        return formatUtc(timeMs, dateFormat);
    }

    /**
     * 切换到本地时区时间
     */
    public static long toLocalTime(long timeMs) {
        // getRawOffset leaves out any daylight-saving shift, e.g. for UTC+8 this always adds
        // 28,800,000 ms.
        long localOffset = TimeZone.getDefault().getRawOffset();
        return timeMs + localOffset;
    }

    /**
     * 以 本地时区 形式格式化时间 , 毫秒表示
     */
    public static String formatLocal(long timeMs, String dateFormat) {
        return formatWithZone(timeMs, dateFormat, DEFAULT_ZONE);
    }

    /**
     * 以 本地时区 形式格式化时间 , 秒表示
     */
    public static String formatLocalSeconds(long timeSeconds, String dateFormat) {
        long timeMs = TimeUnit.SECONDS.toMillis(timeSeconds);
        return formatLocal(timeMs, dateFormat);
    }

    /**
     * 以 秒表示 使用默认时区格式化时间
     */
    public static String formatSeconds(long timeSeconds, String dateFormat) {
        return formatMillis(TimeUnit.SECONDS.toMillis(timeSeconds), dateFormat);
    }

    /**
     * 以 毫秒表示 使用默认时区格式化时间
     */
    public static String formatMillis(long timeMillis, String dateFormat) {
        // A null zone leaves the formatter on the device default zone at call time, while
        // formatLocal uses the zone read when this class loaded.
        return formatWithZone(timeMillis, dateFormat, null);
    }

    /**
     *
     * 按指定的时区格式化时间
     *
     * @param timeMillis 时间值
     * @param dateFormat 格式
     * @param timeZone 时区
     * @return
     */
    @SuppressLint("SimpleDateFormat")
	public static String formatWithZone(long timeMillis, String dateFormat, TimeZone timeZone) {
        // A new formatter is built on every call, so no formatter instance is shared between
        // calls; month and day names follow the default locale.
        SimpleDateFormat dateFormatter = new SimpleDateFormat(dateFormat,Locale.getDefault());
        if (null != timeZone) {
            dateFormatter.setTimeZone(timeZone);
        }
        // DateFormat.format accepts the boxed Long because it treats any Number as milliseconds
        // since the epoch.
        return dateFormatter.format(timeMillis);
    }

    /**
     *
     * 按指定的时区格式化时间
     *
     * @param timeSeconds 时间值对象 per seconds
     * @param dateFormat 格式
     * @param timeZone 时区
     * @return
     */
    public static String formatSecondsWithZone(long timeSeconds, String dateFormat, TimeZone timeZone) {
        return formatWithZone(TimeUnit.SECONDS.toMillis(timeSeconds), dateFormat, timeZone);
    }

    /**
     * yyyy-MM-dd HH:mm:ss 格式化
     *
     * @param timeMillis
     * @return
     */
    public static String formatDateTime(long timeMillis) {
        return DATE_TIME_FORMAT.format(new Date(timeMillis));
    }

    /**
     * yyyy.MM.dd 格式化
     *
     * @param timeMillis
     * @return
     */
    public static String formatDate(long timeMillis) {
        return DATE_FORMAT.format(new Date(timeMillis));
    }

    /**
     * 返回 Xh Ym 或 Ym Xs 格式的时间字符串
     *
     * @param seconds 秒数
     * @return 小时数大于0时不含秒，否则包含秒
     */
    public static String formatDuration(long seconds) {
        // Example: 3725 s splits into 1 h, 2 m, 5 s and prints "1h 2m"; 65 s prints "1m5s".
        long hours = seconds / (60 * 60); // 小时
        long mins = (seconds % (60 * 60)) / 60; // 分
        long secs = seconds % 60; // 秒
        StringBuilder sb = new StringBuilder();
        if (hours > 0) {
            sb.append(hours).append("h ");
        }
        if (mins > 0) {
            sb.append(mins).append("m");
        }
        // Seconds appear only below one hour and are then always shown, so 0 yields "0s" rather
        // than an empty string.
        if (hours == 0) {
            sb.append(secs).append("s");
        }
        return sb.toString();
    }

    /**
     * 获取时间戳
     *
     * @return 时间戳，由当前年、月、日、时、分、秒的数值拼接而成
     */
    public static String getTimeStamp() {
        Calendar cal = Calendar.getInstance();
        int y = cal.get(Calendar.YEAR);
        int m = cal.get(Calendar.MONTH);
        int d = cal.get(Calendar.DATE)+1;
        int h = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);
        int s = cal.get(Calendar.SECOND);
        return String.valueOf(y)+String.valueOf(m)+String.valueOf(d)+String.valueOf(h)+String.valueOf(minute)+String.valueOf(s);

    }
}
