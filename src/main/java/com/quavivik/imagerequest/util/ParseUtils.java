/*
 * Converts strings to int, long, float and boolean without throwing. Any parse failure prints the
 * stack trace and yields 0 or false. It also turns those primitives back into strings and strips
 * non-digit characters from text.
 */
package com.quavivik.imagerequest.util;

import android.text.TextUtils;

public class ParseUtils {

    public static int parseInt(String value) {
        int result = 0;
        try {
            // A null, empty, malformed ("12a") or out-of-range value throws NumberFormatException
            // here, so the method returns 0. Surrounding spaces are not trimmed, so " 5" also
            // gives 0.
            result = Integer.parseInt(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    public static long parseLong(String value) {
        long result = 0;
        try {
            result = Long.parseLong(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static float parseFloat(String value) {
        float result = 0;
        try {
            result = Float.parseFloat(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static boolean parseBoolean(String value) {
        boolean result = false;
        try {
            // Boolean.parseBoolean does not throw: only a case-insensitive "true" gives true, and
            // null or any other text gives false.
            result = Boolean.parseBoolean(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String intToString(int value) {
        return String.valueOf(value);
    }
    public static String floatToString(float value) {
        return String.valueOf(value);
    }
    public static String booleanToString(boolean value) {
        return String.valueOf(value);
    }
    public static String longToString(long value) {
        return String.valueOf(value);
    }
    /**
     * 去除字符串中的非数字字符
     * @param value 进行去除的字符串
     */
    public static String extractDigits(String value) {
        // Null or empty input comes back unchanged. Otherwise only ASCII '0' to '9' are kept, so
        // "$1,299.00" becomes "129900" and "abc" becomes "".
        if (!TextUtils.isEmpty(value)) {
            StringBuilder realPrice = new StringBuilder();
            for (char price : value.toCharArray()) {
                if ((price >= '0' && price <= '9')) {
                    realPrice.append(price);
                }
            }
            value = realPrice.toString();
        }
        return value;
    }
}
