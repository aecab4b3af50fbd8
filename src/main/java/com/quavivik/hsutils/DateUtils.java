/*
 * Formats timestamps and durations as display strings and converts between ISO or pattern strings
 * and epoch milliseconds. Most inputs are epoch seconds and are turned into milliseconds before
 * they reach SimpleDateFormat. Relative formatting chooses a label by elapsed-time thresholds, and
 * past ten days it falls back to a date pattern. Each call creates its own SimpleDateFormat, so no
 * formatter is shared between calls. The local and UTC helpers shift by the default zone's raw
 * offset only.
 */
package com.quavivik.hsutils;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * <p>时间格式化相关工具类
 */
public class DateUtils
{
    //1分钟时间的毫秒数
    private static final long MILLIS_PER_MINUTE  = 1 * 60 * 1000;

    //1小时时间的毫秒数
    private static final long MILLIS_PER_HOUR    = 60 * MILLIS_PER_MINUTE;

    //1天的毫秒数
    private static final long MILLIS_PER_DAY     = 24 * MILLIS_PER_HOUR;

    //10天的毫秒数
    private static final long MILLIS_PER_10_DAYS     = 10 * MILLIS_PER_DAY;

    //30天的毫秒数
    private static final long MILLIS_PER_30_DAYS = 30 * MILLIS_PER_DAY;

    /**
     * 默认时区
     */
    public static final TimeZone DEFAULT_TIME_ZONE = TimeZone.getDefault();

    /**
     * 得到相对地当前时间,比如一分钟前，一刻钟前，23:30
     *
     * @param dt        时间
     * @param compactMode 是否缩减当前日期
     */
    public static String formatRelativeTime(long dt, boolean compactMode)
    {
        // dt is in seconds and the difference is in milliseconds. A future dt gives a negative
        // difference, which falls into the first branch.
        long diff = System.currentTimeMillis() - dt * 1000;
        return formatRelativeTimeDiff(dt, compactMode, diff);
    }

    /**
     1、不到1分钟用"刚刚"来显示
     2、1分钟到1小时用"**分钟前"来显示。
     3、1小时到24小时用"**小时前"来显示。
     4、超过24小时小于10天用"**天前"来显示
     5、超过10天
     6、同年超过10天的使用月-日来显示
     7、往年的使用年月日来显示
     */
    private static String formatRelativeTimeDiff(long dt, boolean compactMode, long diff)
    {
        String datetime;
        // Each upper bound is inclusive, and counts are truncated. For example, 5,400,000 ms (90
        // minutes) is over an hour but within a day, so it shows 5,400,000 / 3,600,000 = 1 hour.
        if (diff <= MILLIS_PER_MINUTE)
        {
            datetime = "刚刚";
        }
        else if (diff <= MILLIS_PER_HOUR)
        {
            datetime = String.format("%d分钟前", (int) (diff / MILLIS_PER_MINUTE));
        }
        else if (diff <= MILLIS_PER_DAY)
        {
            datetime = String.format("%d小时前", (int) (diff / MILLIS_PER_HOUR));
        }
        else if (diff <= MILLIS_PER_10_DAYS)
        {
            datetime = String.format("%d天前", (int) (diff / MILLIS_PER_DAY));
        }
        else
        {
            // 设置本地时区
            Date date = new Date(dt * 1000 + TimeZone.getDefault().getRawOffset());
            // The shifted date above is used only for this year comparison, through Date.getYear
            // against the current date.
            Date currentDate = new Date();
            String format;
            if (date.getYear() == currentDate.getYear())
            {
                format = "MM-dd";
            }
            else
            {
                format = "yyyy-MM-dd";
            }
            // Compact mode drops the hour and minute and keeps only the date part.
            if (!compactMode)
            {
                format += " HH:mm";
            }

            // Formats the original dt in the default zone; the raw-offset shift does not reach the
            // printed text.
            datetime = formatSeconds(dt, format);
        }

        return datetime;
    }

    /**
     * 按默认时区格式化时间
     *
     * @param dt 时间毫秒
     */
    public static String formatDate(long dt, String format)
    {
        // Uses the zone captured when the class loaded, whereas formatMillis leaves the
        // formatter's own default zone in place.
        return formatDateWithZone(dt, format, DEFAULT_TIME_ZONE);
    }

    /**
     * @param dt 秒
     */
    public static String formatSeconds(long dt, String format)
    {
        return formatDate(TimeUnit.SECONDS.toMillis(dt), format);
    }

    /**
     * @param dt 秒
     */
    public static String formatSecondsPlain(long dt, String format)
    {
        return formatMillis(TimeUnit.SECONDS.toMillis(dt), format);
    }

    /**
     * @param millis 时间毫秒
     * @param format 例如: yyyy-MM-dd HH:mm:ss , yyyy-MM-dd'T'HH:mm:ss
     */
    public static String formatMillis(long millis, String format)
    {
        return formatDateWithZone(millis, format, null);
    }

    /**
     * @param millis 时间
     * @param format 例如: yyyy-MM-dd HH:mm:ss , yyyy-MM-dd'T'HH:mm:ss
     * @param zone   时区
     */
    public static String formatDateWithZone(long millis, String format, TimeZone zone)
    {
        // A new formatter per call means no SimpleDateFormat instance is shared between threads.
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
        if (zone != null)
        {
            sdf.setTimeZone(zone);
        }

        return sdf.format(millis);
    }

    /**
     * @param dt    秒
     * @param format
     * @param dstTz 目标时区
     */
    public static String formatSecondsWithZone(long dt, String format, TimeZone dstTz)
    {
        long millis = TimeUnit.SECONDS.toMillis(dt);
        return formatDateWithZone(millis, format, dstTz);
    }

    public static String formatDuration(long durationSeconds, boolean compactMode)
    {
        String durationStr;
        // durationSeconds is scaled to milliseconds so it can be compared with the same constants
        // used for relative times.
        long duration = durationSeconds * 1000;

        if (duration <= MILLIS_PER_MINUTE)
        {
            durationStr = String.format("%d秒", (int) (duration / 1000));
        }
        else if (duration <= MILLIS_PER_HOUR)
        {
            // The part left below a minute is shown only when it is non-zero. For example, 125 s
            // gives 125000 % 60000 / 1000 = 5 seconds after 2 minutes.
            int seconds = (int) (duration % MILLIS_PER_MINUTE / 1000);
            if (seconds > 0)
            {
                durationStr = String.format("%d分钟%d秒", (int) (duration / MILLIS_PER_MINUTE),
                                            seconds);
            }
            else
            {
                durationStr = String.format("%d分钟", (int) (duration / MILLIS_PER_MINUTE));
            }
        }
        else if (duration <= MILLIS_PER_DAY)
        {
            int minutes = (int) (duration % MILLIS_PER_HOUR / MILLIS_PER_MINUTE);
            if (minutes > 0)
            {
                durationStr = String.format("%d小时%d分", (int) (duration / MILLIS_PER_HOUR), minutes);
            }
            else
            {
                durationStr = String.format("%d小时", (int) (duration / MILLIS_PER_HOUR));
            }
        }
        else if (duration <= MILLIS_PER_10_DAYS)
        {
            int hours = (int) (duration % MILLIS_PER_DAY / MILLIS_PER_HOUR);
            if (hours > 0)
            {
                durationStr = String.format("%d天%d小时", (int) (duration / MILLIS_PER_DAY), hours);
            }
            else
            {
                durationStr = String.format("%d天", (int) (duration / MILLIS_PER_DAY));
            }
        }
        else
        {
            // Months are counted as 30-day blocks. For example, 45 days gives 1 month, and the
            // remainder 45 - 30 = 15 days.
            int days = (int) (duration % MILLIS_PER_30_DAYS / MILLIS_PER_DAY);
            if (days > 0)
            {
                durationStr = String.format("%d月%d天", (int) (duration / MILLIS_PER_30_DAYS), days);
            }
            else
            {
                durationStr = String.format("%d月", (int) (duration / MILLIS_PER_30_DAYS));
            }
        }

        return durationStr;
    }

    /**
     * 格式化时间
     *
     * @param date 格式为yyyy-MM-dd'T'HH:mm:ss的时间
     * @return 按format格式化后的时间，解析失败时返回截取后的原字符串
     */
    public static String formatIsoDate(String date, String format)
    {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        // Keeps only the first 19 characters, which is the length of the pattern's output, so
        // trailing fractions or zone text do not reach the parser. If parsing still fails, this
        // shortened string is returned; a null date stays null.
        date = (null != date && date.length() >= 19) ? date.substring(0, 19) : date;
        String result = date;

        try
        {
            Date temp = sdf.parse(date);
            long time = temp.getTime();
            result = formatMillis(time, format);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return result;
    }


    /**
     * 处理返回的UTC时间(yyyy-MM-dd'T'HH:mm:ss)，并转化为XX分钟前、XX月XX日等格式
     *
     * @param date
     * @param compactMode 未使用，始终按非缩减模式显示
     */
    public static String formatIsoRelative(String date, boolean compactMode)
    {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        String result = "unknown";  //如果解析出错，直接返回unknown.
        // Parses in UTC, while formatIsoDate and parseIsoMillis parse in the device's default
        // zone.
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        try
        {
            Date temp = sdf.parse(date);
            long time = temp.getTime();
            long diff = System.currentTimeMillis() - time;
            // time is divided by 1000 because formatRelativeTimeDiff takes its dt in seconds.
            result = formatRelativeTimeDiff(time / 1000, false, diff);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return result;
    }

    public static Long parseIsoMillis(String date)
    {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        // Returns 0 when parsing fails, and that value cannot be told apart from the epoch itself.
        Long time = 0L;
        try
        {
            Date temp = sdf.parse(date);
            time = temp.getTime();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return time;
    }

    /**
     * @param localMillis 当地时间毫秒
     * @return UTC 值，单位是毫秒
     */
    public static long toUtcMillis(long localMillis)
    {
        // Raw offset leaves out daylight saving, so during DST the result differs by the DST
        // amount.
        return localMillis - TimeZone.getDefault().getRawOffset();
    }

    public static long toLocalMillis(long utcMillis)
    {
        return TimeZone.getDefault().getRawOffset() + utcMillis;
    }

    public static long parseDateTimeMillis(String dateTime)
    {
        // Parses in the default zone and then adds the raw offset. An empty or unparsable string
        // yields the current time plus that offset.
        return toLocalMillis(parseDate(dateTime, "yyyy-MM-dd HH:mm:ss").getTime());
    }

    public static Date parseDate(String dateString, String format)
    {
        Date result;
        // Both an empty input and a parse failure give the current time, not null.
        if (TextUtils.isEmpty(dateString))
        {
            result = new Date();
        }
        else
        {
            SimpleDateFormat formatter = new SimpleDateFormat(format);
            try
            {
                result = formatter.parse(dateString);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                result = new Date();
            }
        }

        return result;
    }

    public static long addDays(long start, int offset)
    {
        return com.quavivik.common.util.DateUtils.addDays(new Date(start), offset).getTime();
    }

    /**
     * @param from 毫秒
     * @param to   毫秒
     */
    public static int daysBetween(long from, long to)
    {
        // Positive when from is later than to. Integer division truncates, so 1.9 days gives 1.
        return (int) ((from - to) / 1000 / 86400);
    }
}
