/*
 * Converts strings to int, long, float or boolean, with 0 or false as the default when parsing
 * fails. It also formats those primitives back to strings and removes every character that is not
 * a digit. The parse methods catch and print any exception rather than passing it on.
 */
package com.quavivik.common.util;

import android.text.TextUtils;

/**
 * String转换到其它类型辅助类
 */
public class StringParseUtils
{
    public static int parseIntOrZero(String value)
    {
        int result = 0;
        try
        {
            // "12a", null, or an overflowing "3000000000" all throw here and leave the result at
            // 0.
            result = Integer.parseInt(value);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return result;
    }
    
    public static long parseLongOrZero(String value)
    {
        long result = 0;
        try
        {
            result = Long.parseLong(value);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return result;
    }
    
    public static float parseFloatOrZero(String value)
    {
        float result = 0;
        try
        {
            // Leading and trailing whitespace is accepted. A null value throws
            // NullPointerException, which is caught, and 0 is returned.
            result = Float.parseFloat(value);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return result;
    }
    
    public static boolean parseBooleanOrFalse(String value)
    {
        boolean result = false;
        try
        {
            // Yields true only for "true" in any letter case. Any other text, or null, gives
            // false.
            result = Boolean.parseBoolean(value);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return result;
    }
    
    public static String intToString(int value)
    {
        return String.valueOf(value);
    }
    
    public static String floatToString(float value)
    {
        return String.valueOf(value);
    }
    
    public static String booleanToString(boolean value)
    {
        return String.valueOf(value);
    }
    
    public static String longToString(long value)
    {
        return String.valueOf(value);
    }
    
    /**
     * 去除字符串中的非数字字符
     * 
     * @param value
     * @return
     */
    public static String extractDigits(String value)
    {
        // A null or empty input is returned unchanged.
        if (!TextUtils.isEmpty(value))
        {
            StringBuilder sb = new StringBuilder();
            for (char c : value.toCharArray())
            {
                // Only ASCII 0–9 are kept, so "a1-2b3" becomes "123", and a string with no digits
                // becomes "".
                if (c >= '0' && c <= '9') sb.append(c);
            }
            value = sb.toString();
        }
        return value;
    }
}
