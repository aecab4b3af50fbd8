package com.quavivik.hsutils;

import android.content.Context;
import android.content.res.AssetManager;

import com.quavivik.common.util.FileUtil;
import com.quavivik.common.util.StringUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

import org.apache.commons.compress.utils.IOUtils;

/**
 * 文件工具类.
 */

public class FileUtils {
    /**
     * 获取文件大小，单位为byte，如果不存在则会返回-1.
     *
     * @param filePath 文件地址.
     * @return 文件大小，单位为byte，如果文件不存在则会返回-1.
     */
    public static long getFileSize(String filePath) {
        // -1 also covers a null or empty path and directories, because only regular files are
        // measured.
        long fileSize = -1;//文件不存在
        if (!StringUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file.exists() && file.isFile()) {
                fileSize = file.length();
            }
        }

        return fileSize;
    }

    /**
     * 获取文件名或最后的文件夹名.
     *
     * @param filePath 文件路径.
     * @return 文件或文件夹名.
     */
    public static String getFileName(String filePath) {
        String name = filePath;

        if (!StringUtils.isBlank(filePath)) {
            // Only File.separator is searched. A trailing separator gives an empty name, e.g.
            // "a/b/" -> "". Blank input comes back unchanged.
            int startIndex = name.lastIndexOf(File.separator);
            if (startIndex != -1) {
                name = name.substring(startIndex + 1);
            }
        }

        return name;
    }

    /**
     * 从assets里获取一个文本文件.
     *
     * @param context   上下文.
     * @param assetName 待读取文本文件的名字.位于asset/文件夹下不用加上路径.
     * @return 失败返回空字符串.
     */
    public static String readAssetText(Context context, String assetName) {
        // This method returns "" on failure, while TextResourceReader.readAssetText returns null.
        String text = "";

        AssetManager assetManager = context.getAssets();

        InputStream inputStream = null;

        try {
            inputStream = assetManager.open(assetName);
            text = StringUtils.readStream(inputStream);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs even when open failed and inputStream is still null.
            IOUtils.closeQuietly(inputStream);
        }

        return text;
    }

    /**
     * 清理掉最后修改距今已达到指定时长的文件或文件夹。
     *
     * @param file 指定的文件或文件夹.
     * @param lastModifiedTimeBefore 指定的时长（毫秒）.
     */
    public static void deleteExpired(File file, long lastModifiedTimeBefore) {
        if (file == null || !file.exists())
            return;

        // File.delete removes a directory only when it is empty. Children are checked on their own
        // first, so an expired directory is removed only once nothing is left in it.
        boolean expired = isExpired(file, lastModifiedTimeBefore);
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File childFile : files) {
                    deleteExpired(childFile, lastModifiedTimeBefore);
                }
            }
        }
        if (expired) {
            file.delete();
        }
    }

    /**
     * 指定的文件最后一次修改距今是否已达到指定的时长.
     *
     * @param file      指定的文件或文件夹.
     * @param timeBefore 指定的时长（毫秒）.
     * @return 是否
     */
    private static boolean isExpired(File file, long timeBefore) {
        // Age is now minus lastModified. With timeBefore 0, every existing file counts as expired.
        return file != null && file.exists() && System.currentTimeMillis() - file.lastModified() >= timeBefore;
    }

    /**
     * 读取文本类文件的内容.
     * @param file 文本类文件.
     * @throws IOException 读写异常.
     */
    public static String readFileText(File file) throws IOException {
        // Reads with the platform default charset, not a fixed one.
        return FileUtil.readFile(file.getPath(), Charset.defaultCharset().name()).toString();
    }
}
