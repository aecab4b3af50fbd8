/*
 * Static helpers for blank and empty checks, an MD5 excerpt, placeholder formatting and display
 * strings for server dates. The two date formatters share parseJsonDateMillis and treat its 0
 * result as no date, returning an empty string. The relative-time formatters split the gap from
 * now into days, hours and minutes and label the largest non-zero unit.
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

public class StringAndDateUtils {

    /**
     * 去掉字符串两边的空格换行符（即 String.trim() 方法）。不同之处在于如果字符串为 null，会返回 null。
     */
    public static String trimString(String s) {
        // null and "" are returned as they are; anything else is trimmed.
        if (s != null && s.length() != 0) {
            s = s.trim();
        }
        return s;

    }

    public static boolean isEmptyCollection(Collection<?> c) {
        return c == null || c.size() == 0;
    }

    public static boolean isEmptyBytes(byte[] c) {
        return c == null || c.length == 0;
    }

    public static boolean isBlank(String s) {
        // Whitespace-only strings count as blank, so "  \n" is blank.
        return s == null || s.trim().length() == 0;
    }

    @SuppressWarnings("rawtypes")
    public static boolean isEmpty(Object o) {
        if (o == null) {
            return true;
        }
        if (o instanceof String) {
            return ((String) o).trim().length() == 0;
        } else if (o instanceof Collection) {
            return ((Collection) o).size() == 0;
        } else if (o instanceof byte[]) {
            return ((byte[]) o).length == 0;
        } else if (o instanceof int[]) {
            return ((int[]) o).length == 0;
        } else {
            // Any type other than String, Collection, byte[] and int[] throws instead of returning
            // false.
            throw new IllegalArgumentException("undefined type: " + o.getClass().getName());
        }

    }

    public static String formatSeconds(int seconds) {
        // Example: 125 gives 2 minutes and 5 seconds, padded to "2:05". Minutes are not capped, so
        // 3700 gives "61:40".
        int minutes = seconds / 60;
        int allSeconds = seconds % 60;

        String secondsString = "";
        if (allSeconds < 10) {
            secondsString = minutes + ":" + "0" + allSeconds;
        } else {
            secondsString = minutes + ":" + allSeconds;
        }
        return secondsString;

    }

    /**
     * 取 MD5 摘要十六进制串的中间 16 位
     *
     * @param string 源字符串
     * @return MD5 十六进制串的第 8 到 24 位，出错时返回空字符串
     */
    public static String md5Half(String string) {
        byte[] hash;
        String resultString = "";
        try {
            hash = MessageDigest.getInstance("MD5").digest(string.getBytes());
            resultString = toHexString(hash);
            // A 16-byte digest gives 32 hex characters, and this keeps characters 8 through 23, 16
            // in all. Any exception, such as a null input, leaves the empty string.
            resultString = resultString.substring(8, 24);
        } catch (Exception e) {
        }
        return resultString;
    }

    private static String toHexString(byte[] b) {
        // byte to hex string
        StringBuffer sb = new StringBuffer(b.length * 2);
        for (int i = 0; i < b.length; i++) {
            // Masking with 0xf0 and 0x0f before shifting keeps a negative byte positive, so -1
            // becomes "ff"; the digits are lowercase.
            sb.append(Character.forDigit((b[i] & 0xf0) >> 4, 16));
            sb.append(Character.forDigit(b[i] & 0x0f, 16));
        }
        return sb.toString();
    }

    /**
     * <p>
     * 将字符串中第一次出现的【.*】的内容去掉.
     *
     * @param string 需要处理的字符串
     * @return 如果有【.*】则将【.*】去掉并返回，否则返回原字符串
     */
    public static String stripBracketText(String string) {
        String returnString = string;
        if (returnString != null && returnString.trim().length() != 0)
            returnString = returnString.replaceFirst("【.*?】", "");
        return returnString;
    }

    // JSON: /Date(1341505577597)/
    // Millis: 1341505577597
    private static long parseJsonDateMillis(String jsonDate) {
        if (StringAndDateUtils.isBlank(jsonDate)) {
            return 0;
        }
        String dateString = jsonDate;
        // The wrapper is stripped only when both markers are present, so a bare number string
        // parses directly; a non-numeric value yields 0.
        if (dateString.indexOf("/Date(") >= 0 && dateString.indexOf(")/") >= 0) {
            dateString = dateString.replace("/Date(", "").replace(")/", "");
        }
        long millis = 0;
        try {
            millis = Long.parseLong(dateString);
        } catch (NumberFormatException e) {
        }
        return millis;
    }

    @SuppressLint("SimpleDateFormat")
    public static String formatDateYmd(String date) {
        long millis = parseJsonDateMillis(date);
        // 0 covers blank and unparsable input, so an epoch-zero timestamp also comes back as "".
        if (millis == 0) {
            return "";
        }
        Date d1 = new Date(millis);
        return new SimpleDateFormat("yyyy-MM-dd").format(d1);
    }

    @SuppressLint("SimpleDateFormat")
    public static String formatMonthDay(String date) {
        long millis = parseJsonDateMillis(date);
        if (millis == 0) {
            return "";
        }
        Date d1 = new Date(millis);
        return new SimpleDateFormat("MM-dd").format(d1);
    }

    public static String formatRelativeTimeSeconds(String timeSeconds) {
        if (isBlank(timeSeconds)) {
            return "";
        }
        Date curDate = new Date();
        // The input is a time in seconds; BigDecimal accepts a fraction, which longValue drops,
        // and a non-numeric string throws NumberFormatException.
        BigDecimal seconds_decimal = new BigDecimal(timeSeconds);
        long seconds = curDate.getTime() / 1000 - seconds_decimal.longValue();
        // Example: a timestamp 3600 seconds ago becomes 3600 + 28800 = 32400 seconds, which is 9
        // hours, so the result is "9小时前".
        seconds += 28800;
        long day = seconds / (24 * 3600);
        long hour = seconds % (24 * 3600) / 3600;
        long minutes = seconds % 3600 / 60;

        if (day > 14)
            return String.valueOf(day) + "天前";
        else if (day <= 14 && day > 0)
            return String.valueOf(day) + "天前";
        else if (hour > 0)
            return String.valueOf(hour) + "小时前";
        else if (minutes > 0)
            return String.valueOf(minutes) + "分钟前";
        else
            return "1分钟前";

    }

    public static String formatMillisIso(String milli) {
        long l = Long.parseLong(milli);
        Date curDateDate = new Date(l);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        String sd = format.format(curDateDate);
        System.out.println("--test--sd+" + sd);
        return null;
    }

    public static String formatRelativeTimeIso(String iso) {
        // 19 is the length of the yyyy-MM-ddTHH:mm:ss form the parser expects, so shorter input
        // returns "". A "+" and everything after it are cut off before parsing.
        if (isBlank(iso) || iso.length() < 19) {
            return "";
        }
        if (iso.indexOf("+") != -1) {
            iso = iso.substring(0, iso.indexOf("+"));
        }

        Date curDate = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        Date curDateDate = new Date();

        try {
            curDateDate = format.parse(iso);
        } catch (ParseException e1) {
            return "";
        }
        long seconds = (curDate.getTime() - curDateDate.getTime()) / 1000;
        long day = seconds / (24 * 3600);
        long hour = seconds % (24 * 3600) / 3600;
        long minutes = seconds % 3600 / 60;

        if (day > 14) {
            // When the time is older than 14 days, the result is the MM-dd text between the first
            // '-' and the 'T'.
            iso = iso.substring(iso.indexOf("-") + 1, iso.indexOf("T"));
            return iso;
        } else if (day <= 14 && day > 0) {
            return String.valueOf(day) + "天前";
        } else if (hour > 0) {
            return String.valueOf(hour) + "小时前";
        } else if (minutes > 0) {
            return String.valueOf(minutes) + "分钟前";
        } else {
            // Reached for gaps under a minute and also for future times, where every unit is zero
            // or negative.
            return "1分钟前";
        }

    }

    // 格式化字符串： formatPlaceholders("1+{0}={1}","1","2")
    public static String formatPlaceholders(String format, Object... args) {
        String formatString = "";
        if (isBlank(format)) {
            formatString = "";
        } else if (args.length == 0) {
            formatString = format;
        } else {
            formatString = format;
            Pattern pattern = Pattern.compile("\\{(\\d+)\\}");
            Matcher m = pattern.matcher(format);
            // Tokens are found in the original format, but String.replace swaps every copy of a
            // token at once, so "{0}+{0}" with "a" gives "a+a". Indices with no matching argument
            // stay as written, and a null argument throws NullPointerException.
            while (m.find()) {
                int pIndex = Integer.parseInt(m.group(1));
                if (pIndex < args.length) {
                    formatString = formatString.replace(m.group(), args[pIndex].toString());
                }
            }
        }

        return formatString;
    }

    public static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }

}
