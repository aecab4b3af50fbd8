/*
 * Static helpers that build file locations on external storage for downloaded icons, ad images and
 * APKs, check whether external storage is usable, and report one of three codes from the presence
 * of two marker files. init must be called with a Context first; until then getStorageFilePath and
 * the path helpers built on it return an empty string, because the Context supplies the app cache
 * directory. Paths have the form <cache>/tmp/<kind>/<name>, and the directory is created along the
 * way. createNewFileInSDCard then creates the file itself, returning null when storage is unusable
 * or creation fails.
 */
package com.hj.function.spread;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;

@SuppressLint("UseValueOf")
public class FileManager {
    private static final String TAG = "FileManager";
    /**
     * Shared by every static method; a later init call replaces the earlier Context.
     */
    private static Context mContext = null;

    private static final String FILE_ROOT = "tmp";
    private static final String FILE_PICTURE_ICON = "icon";
    private static final String FILE_PICTURE_AD = "ad";
    private static final String FILE_APK = "apk";

    // yz和cs的开关
    private static final String CSFile = "HJApp" + File.separator
            + "mamashuomingzichangyidianbijiaoanquancs";
    /**
     * Both paths are relative to the external storage root; isTest checks CSFile first, so when
     * both exist it returns 1.
     */
    private static final String YZFile = "HJApp" + File.separator
            + "mamashuomingzichangyidianbijiaoanquanyz";

    /**
     * 初始化存储上下文信息数据
     * 
     * @param context
     *            Context
     */
    public static void init(Context context) {
        FileManager.mContext = context;
    }

    /**
     * 判断外部存储设备是否可用
     * 
     * @return true - 外部存储设备可用，false - 不可用
     */
    public static boolean isExternalStorageMounted() {
        // All three conditions must hold; for example, a readable card in MEDIA_MOUNTED_READ_ONLY
        // state still yields false.
        boolean read = Environment.getExternalStorageDirectory().canRead();

        boolean readonly = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED_READ_ONLY);
        boolean unmounted = Environment.getExternalStorageState().equals(
                Environment.MEDIA_UNMOUNTED);
        return (read && !readonly && !unmounted);
    }

    /**
     * 在SDcard中创建新文件，如果已经存在，则直接返回现存文件
     * 
     * @param path
     *            文件的绝对路径
     * @return File 如果存在或者已经创建，返回文件对象，否则返回null
     */
    public static File createNewFileInSDCard(String path) {
        // Stays null on every failure path, so null is the caller's only failure signal.
        File file = null;
        try {
            // 判断外部存储设备是否可用
            if (!isExternalStorageMounted()) {
                Log.e(TAG, "sdcard unavailiable");
                return null;
            }

            file = new File(path);
            // An existing file is returned as it is, not truncated.
            if (!file.exists()) {
                // 判断父路径是否存在，如果不存在，则创建父路径
                File dir = file.getParentFile();
                if (!dir.exists()) {
                    // Parent directories are made first, since createNewFile fails when they are
                    // missing.
                    dir.mkdirs();
                }
                // createNewFile returns false if the file appeared in the meantime; that case is
                // also reported as null.
                if (!file.createNewFile()) {
                    file = null;
                }
            }
        } catch (IOException e) {
            // An IOException from createNewFile likewise ends in null.
            file = null;
            Log.d(TAG, e.getMessage());
        }
        return file;
    }

    /**
     * 返回文件的存储路径，默认构建为 缓存目录/tmp/marks/fileName
     * 
     * @param marks
     *            文件目录的名称
     * @param fileName
     *            文件名称
     * @return 存储路径
     */
    public static String getStorageFilePath(String marks, String fileName) {
        // Stays "" when storage is not mounted, when init was never called, or when anything below
        // throws.
        String path = "";
        try {
            String state = Environment.getExternalStorageState();
            // Requires both MEDIA_MOUNTED and a Context from init.
            if (Environment.MEDIA_MOUNTED.equals(Environment
                    .getExternalStorageState())
                    && mContext != null) {
                // 存储在sdcard中
                File f = mContext.getExternalCacheDir();
                // getExternalCacheDir can return null; the fallback builds the standard
                // Android/data/<package>/cache path by hand.
                if (f != null) {
                    // 获取外部缓存目录
                    path = f.getAbsolutePath();
                } else {
                    // 获取外部存储目录
                    path = Environment.getExternalStorageDirectory()
                            .getAbsolutePath()
                            + File.separator
                            + "Android"
                            + File.separator
                            + "data"
                            + File.separator
                            + mContext.getPackageName()
                            + File.separator + "cache";
                }
                // Example: marks "ad" with fileName "a.png" gives <cache>/tmp/ad/a.png.
                path += File.separator + FILE_ROOT + File.separator + marks;
                File dir = new File(path);
                if (!dir.exists()) {
                    // 文件路径不存在，则创建
                    dir.mkdirs();
                }
                // Only the directory is created here; the file is made later, for example by
                // createNewFileInSDCard.
                path = path + File.separator + fileName;
            } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
                Log.d(TAG, "external media read only.");
            } else {
                Log.d(TAG, "external media unable.");
            }
        } catch (Exception e) {
            Log.e(TAG, "getStorageFilePath error !!!");
            // ignore
        }
        return path;
    }

    /**
     * 返回文件的存储路径，文件名为当前毫秒数
     * 
     * @param marks
     *            文件目录的名称
     * @return 存储路径
     */
    public static String getStorageFilePath(String marks) {
        // The name is the current time in milliseconds, so two calls within the same millisecond
        // return the same path.
        return getStorageFilePath(marks, String.valueOf(System
                .currentTimeMillis()));
    }

    public static String getPirtureIconPath(String filename) {
        String path = "";
        // A null or blank name falls back to a millisecond-based name; the ad and APK helpers
        // below follow the same rule.
        if (filename == null || filename.trim().equals("")) {
            path = getStorageFilePath(FILE_PICTURE_ICON);
        } else {
            path = getStorageFilePath(FILE_PICTURE_ICON, filename);
        }
        return path;
    }

    public static String getPirtureADBgPath(String filename) {
        String path = "";
        if (filename == null || filename.trim().equals("")) {
            path = getStorageFilePath(FILE_PICTURE_AD);
        } else {
            path = getStorageFilePath(FILE_PICTURE_AD, filename);
        }
        return path;
    }

    public static String getAPKPath(String filename) {
        String path = "";
        if (filename == null || filename.trim().equals("")) {
            path = getStorageFilePath(FILE_APK);
        } else {
            path = getStorageFilePath(FILE_APK, filename);
        }
        return path;
    }

    /**
     * Returns 0 when storage is unusable or neither marker exists, 1 when CSFile exists, and 2
     * when only YZFile exists.
     */
    public static int isTest() {
        // 判断外部存储设备是否可用
        if (!isExternalStorageMounted()) {
            Log.e(TAG, "sdcard unavailiable");
            return 0;
        }
        // 测试环境
        String path = Environment.getExternalStorageDirectory()
                .getAbsolutePath() + File.separator + CSFile;
        File file = null;
        file = new File(path);

        if (file.exists()) {
            return 1;
        } else {
            // 验证环境
            path = Environment.getExternalStorageDirectory().getAbsolutePath()
                    + File.separator + YZFile;

            file = new File(path);
            if (file.exists()) {
                return 2;
            }
        }

        return 0;
    }

}
