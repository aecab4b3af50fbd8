/*
 * Reads text from an app asset or a raw resource, either joined into one string or kept as a list
 * of lines. Each method opens the stream through the context's resources and wraps it in an
 * InputStreamReader with the platform default charset, since none is passed, and then a
 * BufferedReader. Input is consumed with readLine. On an IOException the stack trace is printed
 * and null is returned, so null means failure while an empty file gives "" or an empty list.
 */
package com.quavivik.hsutils;

import android.content.Context;

import com.quavivik.common.util.StringUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 一个用于读取txt文本类资源的类。
 */

public class TextResourceReader {

    /**
     * 从assets文件夹读取字符串.
     *
     * @param context   上下文.
     * @param assetName File Path 没在asset/文件夹下则传入相对地址.
     * @return 失败返回null.
     */
    public static String readAssetText(Context context, String assetName) {
        // A null context or a blank name returns null before any asset is opened.
        if (context == null || StringUtils.isBlank(assetName))
            return null;

        StringBuilder stringBuilder = new StringBuilder("");

        try {
            //generate the inputreader
            InputStreamReader inputStreamReader = new InputStreamReader(context.getResources().getAssets().open(assetName));
            //generate a bufferreader for convenience
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

            String nextLine;
            // readLine strips line terminators and the lines are appended with no separator, so a
            // file holding "a", newline, "b" reads as "ab".
            while ((nextLine = bufferedReader.readLine()) != null) {
                stringBuilder.append(nextLine);
            }

            return stringBuilder.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 读取一个raw资源的文本行.
     *
     * @param context 上下文.
     * @param rawId   R.raw.资源.
     * @return 失败返回null.
     */
    public static String readRawText(Context context, int rawId) {
        // Only the context is checked. An unknown rawId surfaces as Resources.NotFoundException,
        // which is not an IOException and so is not caught here.
        if (context == null) return null;

        StringBuilder stringBuilder = new StringBuilder();

        try {
            InputStreamReader inputStreamReader = new InputStreamReader(context.getResources().openRawResource(rawId));
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

            String nextLine;
            while ((nextLine = bufferedReader.readLine()) != null) {
                // Lines are joined without separators, as in readAssetText.
                stringBuilder.append(nextLine);
            }

            return stringBuilder.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }


    /**
     * 从assets文件夹读取字符串集合.每行一个字符串.
     *
     * @param context   上下文.
     * @param assetName 不用加上路径.
     * @return 读取的字符串列表，失败返回null.
     */
    public static List<String> readAssetLines(Context context, String assetName) {
        if (context == null || StringUtils.isBlank(assetName))
            return null;

        List<String> strings = new ArrayList<>();

        try {
            //generate the inputreader
            InputStreamReader inputStreamReader = new InputStreamReader(context.getResources().getAssets().open(assetName));
            //generate a bufferreader for convenience
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

            String nextLine;
            while ((nextLine = bufferedReader.readLine()) != null) {
                // Each line is kept as its own element without its terminator.
                strings.add(nextLine);
            }

            // Closing the BufferedReader also closes the wrapped InputStreamReader and the asset
            // stream.
            bufferedReader.close();
            return strings;
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 读取一个raw资源里的字符串集合.每行一个字符串.
     *
     * @param context 上下文.
     * @param rawId   R.raw.资源.
     * @return 失败返回null.
     */
    public static List<String> readRawLines(Context context, int rawId) {
        if (context == null) return null;

        List<String> strings = new ArrayList<>();

        try {
            InputStreamReader inputStreamReader = new InputStreamReader(context.getResources().openRawResource(rawId));
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

            String nextLine;
            while ((nextLine = bufferedReader.readLine()) != null) {
                // One element is added per line, so an empty resource yields an empty list rather
                // than null.
                strings.add(nextLine);
            }

            bufferedReader.close();
            return strings;
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }
}
