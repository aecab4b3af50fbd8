/*
 * Static helpers for emptiness checks, MD5 hashing, title cleanup and turning time values into
 * display text. Date inputs come in three shapes. ".NET" "/Date(ms)/" strings go through
 * progressMS into yyyy-MM-dd or MM-dd text. "yyyy-MM-ddTHH:mm:ss" timestamps go through
 * progressDate into relative text such as "3天前". Second counts go through secondToTime. progressMS
 * and progressDate return 0 or "" on input they cannot parse, rather than throwing.
 */
package com.hj.dictation.util;

import android.annotation.SuppressLint;

import java.math.BigDecimal;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串工具类
 */
public class StringUtils {

    /**
     * Null and "" are returned as given; anything else is trimmed.
     */
    public static String trim(String string) {
        return (string == null || string.length() == 0) ? string : string.trim();
    }

    /**
     * 集合是否为空
     */
    public static boolean isBlank(Collection<?> collection) {
        return (collection == null || collection.size() == 0);
    }

    /**
     * 字节数组是否为空
     */
    public static boolean isBlank(byte[] object) {
        return (object == null || object.length == 0);
    }

    /**
     * 字符串是否为空
     */
    public static boolean isBlank(String str) {
        // Whitespace-only strings count as blank, unlike the Collection and byte[] overloads,
        // which only check size.
        return (str == null || str.trim().length() == 0);
    }

    /**
     * Dispatches on the runtime type to the matching rule; any other type, such as a Map or
     * long[], throws IllegalArgumentException instead of returning false.
     */
    public static boolean isBlank(Object object) {
        if (object == null) {
            return true;
        } else if (object instanceof String) {
            return (((String) object).trim().length() == 0);
        } else if (object instanceof Collection) {
            return (((Collection<?>) object).size() == 0);
        } else if (object instanceof byte[]) {
            return (((byte[]) object).length == 0);
        } else if (object instanceof int[]) {
            return (((int[]) object).length == 0);
        } else {
            throw new IllegalArgumentException("undefined type: " + object.getClass().getName());
        }
    }

    /**
     * 将秒转成分秒格式
     */
    public static String secondToTime(int time) {
        // For example, 125 gives minute 2 and second 5, so "2:05"; minutes are not capped, so 3725
        // gives "62:05".
        int minute = time / 60;
        int second = time % 60;
        if (second < 10) {
            return minute + ":0" + second;
        } else {
            return minute + ":" + second;
        }
    }

    /**
     * 计算字符串的MD5，返回十六进制摘要的中间16位
     * 
     * @param str 待处理的字符串
     * @return 摘要字符串，出错时为空串
     */
    public static String MD5(String str) {
        MessageDigest md5 = null;
        String result = "";
        try {
            md5 = MessageDigest.getInstance("MD5");
            md5.update(str.getBytes());
            // An MD5 digest is 16 bytes, which is 32 hex chars, and substring(8, 24) keeps chars 8
            // through 23. getBytes uses the platform default charset, so non-ASCII input can hash
            // differently across devices. A null str throws inside the try and also yields "".
            result = toHex(md5.digest()).substring(8, 24);
        } catch (Exception e) {
        }

        return result;
    }

    // 二进制转十六进制字符串
    private static String toHex(byte[] b) {
        StringBuffer buffer = new StringBuffer(b.length * 2);
        for (int i = 0; i < b.length; i++) {
            // The high nibble comes from masking with 240 (0xF0) and shifting 4, and the low
            // nibble from masking with 15; the mask also drops sign extension. For example, byte
            // 0xAB (-85) gives 'a' then 'b', in lowercase.
            buffer.append(Character.forDigit((b[i] & 240) >> 4, 16));
            buffer.append(Character.forDigit(b[i] & 15, 16));
        }

        return buffer.toString();
    }

    /**
     * 去掉标题中第一个【】标记
     */
    public static String formatDictationTitle(String title) {
        String str = title;
        // Null or whitespace-only titles are returned unchanged.
        if (title == null || title.trim().length() == 0) {
            str = title;
        } else {
            // The reluctant .*? stops at the first 】, so "【a】b【c】d" becomes "b【c】d".
            str = title.replaceFirst("【.*?】", "");
        }
        return str;
    }

    /**
     * 将.net的日期转换
     */
    private static long progressMS(String ms) {
        String str = ms;
        // Null or empty input becomes "0", and callers treat 0 as no date. "/Date(1500000000000)/"
        // becomes "1500000000000". "/Date(1500000000000+0800)/" leaves "1500000000000+0800", which
        // fails to parse and gives 0.
        if (ms == null || ms.length() == 0) {
            str = "0";
        } else {
            if (ms.indexOf("/Date(") >= 0 && ms.indexOf(")/") >= 0) {
                str = ms.replace("/Date(", "").replace(")/", "");
            }

        }

        long time = 0;
        try {
            time = Long.parseLong(str);
        } catch (NumberFormatException e) {
            return 0;
        }

        return time;

    }

    @SuppressLint("SimpleDateFormat")
    public static String progressDateUseMSReturnWithYear(String msStr) {
        long ms = progressMS(msStr);
        // A 0 result, whether from empty input or a parse failure, gives "" rather than a
        // formatted epoch date.
        if (ms == 0) {
            return "";
        }
        Date date = new Date(ms);
        // Formats in the device's default time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    @SuppressLint("SimpleDateFormat")
    public static String progressDateUseMS(String msStr) {
        long ms = progressMS(msStr);
        if (ms == 0) {
            return "";
        }
        Date date = new Date(ms);
        SimpleDateFormat format = new SimpleDateFormat("MM-dd");
        return format.format(date);
    }

    public static String secondToTime(String releasseDate) {
        if (isBlank(releasseDate)) {
            return "";
        }

        Date currentTime = new Date();

        // The input is read as epoch seconds. BigDecimal accepts decimals such as "1500000000.5",
        // and longValue drops the fraction; non-numeric text throws NumberFormatException.
        BigDecimal db = new BigDecimal(releasseDate);

        // The elapsed seconds are the current epoch seconds minus the given value, plus 28800
        // (eight hours).
        long diff_second = currentTime.getTime() / 1000 - db.longValue() + 60 * 60 * 8;

        long day = diff_second / (24 * 60 * 60);
        long hour = (diff_second % (24 * 60 * 60)) / (60 * 60);
        long minute = ((diff_second % (24 * 60 * 60)) % (60 * 60)) / 60;

        // Both of the first two branches give days. For example, 90000 s gives day 1 and "1天前",
        // and 7200 s gives hour 2 and "2小时前". Under 60 s, or any negative difference, falls
        // through to "1分钟前".
        if (day > 14) {
            return String.valueOf(day) + "天前";
        } else if (day <= 14 && day > 0) {
            return String.valueOf(day) + "天前";
        } else if (hour > 0) {
            return String.valueOf(hour) + "小时前";
        } else if (minute > 0) {
            return String.valueOf(minute) + "分钟前";
        } else {
            return "1分钟前";
        }
    }

    public static String timeStampToDate(String releaseDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        String sd = sdf.format(new Date(Long.parseLong(releaseDate)));
        System.out.println("--test--" + "sd+" + sd);
        return null;
    }

    public static String progressDate(String releaseDate) {
        // Fewer than 19 chars cannot hold "yyyy-MM-ddTHH:mm:ss", so "" is returned without
        // parsing.
        if (isBlank(releaseDate) || releaseDate.length() < 19) {
            return "";
        }

        String tempDate = "";
        // An offset such as "+08:00" is cut at the first '+', so the time is parsed in the
        // device's default zone. Other trailing text, such as fractional seconds, is ignored
        // because parse(String) only needs a matching prefix.
        if (releaseDate.indexOf("+") == -1) {
            tempDate = releaseDate;
        } else {
            tempDate = releaseDate.substring(0, releaseDate.indexOf("+"));
        }

        Date currentTime = new Date();
        Date date = currentTime;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

        try {
            date = simpleDateFormat.parse(tempDate);
        } catch (ParseException e) {
            return "";
        }

        long diff = currentTime.getTime() - date.getTime();

        long diff_second = diff / 1000;

        long day = diff_second / (24 * 60 * 60);
        long hour = (diff_second % (24 * 60 * 60)) / (60 * 60);
        long minute = ((diff_second % (24 * 60 * 60)) % (60 * 60)) / 60;

        // Past 14 days, the text from after the first '-' up to the 'T' is shown, which is the
        // MM-dd part.
        if (day > 14) {
            int start = releaseDate.indexOf("-");
            return releaseDate.substring(start + 1, releaseDate.indexOf("T"));
        } else if (day <= 14 && day > 0) {
            return String.valueOf(day) + "天前";
        } else if (hour > 0) {
            return String.valueOf(hour) + "小时前";
        } else if (minute > 0) {
            return String.valueOf(minute) + "分钟前";
        } else {
            return "1分钟前";
        }

    }

    /**
     * 格式化，将 {n} 替换为第n个参数
     * 
     * @throws NullPointerException
     */
    public static String format(String format, Object... args) {
        String result = "";
        if (isBlank(format)) {
            return result;
        } else if (args.length == 0) {
            return format;
        } else {
            result = format;
        }

        // For each {n} match, replace swaps every copy of that placeholder, so a repeated "{0}" is
        // filled on its first match. Indexes at or past args.length stay as written, so
        // format("{0}-{1}-{2}", "a", "b") gives "a-b-{2}". A null argument throws
        // NullPointerException.
        Pattern pattern = Pattern.compile("\\{(\\d+)\\}");
        Matcher matcher = pattern.matcher(format);
        while (matcher.find()) {
            int index = Integer.parseInt(matcher.group(1));
            if (index < args.length) {
                result = result.replace(matcher.group(), args[index].toString());
            }
        }

        return result;
    }
    
    public static String notNull(String str) {
        if (null == str) {
            return "";
        } else {
            return str;
        }
    }
    
}
