/*
 * Converts colour strings to colour integers and splits a colour integer into its channels,
 * logging instead of throwing on failure.
 */
package com.quavivik.hsutils;

import android.graphics.Color;

import com.quavivik.common.util.LogUtil;

/**
 * 颜色转换工具类.
 */
public class ColorUtil
{
    private static String TAG = "ColorUtil";

    /**
     * 将16进制颜色值字符串转化为颜色整数值.
     * @param colorStr 颜色值的字符串
     * @return  返回一个颜色值的整数
     */
    public static int parseColor(String colorStr)
    {
        // An unparsable string yields 0, which is the same value as fully transparent black, so
        // callers cannot tell the two apart.
        int color = 0;
        try
        {
            color = Color.parseColor(colorStr);
        }
        catch (Exception e)
        {
            LogUtil.error(TAG, "color String is invalid...");
        }
        return color;
    }

    /**
     * 返回颜色整数值的Alpha、Red、Green、Blue分量.
     *
     * @param color 颜色值的整形值
     * @return 返回颜色的Alpha、Red、Green、Blue分量
     */
    public static int[] getArgbComponents(int color)
    {
        // Channels come out in A, R, G, B order, each from 0 to 255: 0x80FF0000 gives [128, 255,
        // 0, 0].
        int[] components = new int[4];
        try {
            components[0] = Color.alpha(color);
            components[1] = Color.red(color);
            components[2] = Color.green(color);
            components[3] = Color.blue(color);
        }
        catch (Exception e)
        {
            LogUtil.error(TAG, "color String is invalid...");
            e.printStackTrace();
        }
        return components;
    }
}
