/*
 * Resolves and creates the app's storage directories. One cache path is computed once from the
 * external storage root, baseDirName and the last segment of the package name, and setCachePath
 * can override it. The other directories are typed subfolders (image, object, data, audio, video,
 * app) of the external cache directory. Each is created on first request through the common util
 * FileUtil.
 */
package com.quavivik.common.cache;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.quavivik.common.util.AppUtils2;

import java.io.File;

/**
 * 根据需求扩展缓存目录
 */
public class FileUtil {

    /**
     * Filled lazily by getDefaultCachePath and kept afterwards; a value from setCachePath wins
     * because the default is only computed while this is empty.
     */
    private static String cachePath;
    private static String baseDirName = "/DemoHome";

    public static String getCachePath(Context context) {
        return getCacheDir(context).getAbsolutePath();
    }

    /**
     * 设置缓存目录
     */
    public static void setCachePath(String cachePath) {

        // Empty or null paths are ignored, so once a path is set it cannot be reset to the
        // default.
        if (!TextUtils.isEmpty(cachePath)) {
            FileUtil.cachePath = cachePath;
        }

    }

    /**
     * When the folder is missing, the File returned by createDir replaces the one built here, so
     * callers receive whatever that helper returns.
     */
    public static File getCacheDir(Context context) {
        File file = new File(getDefaultCachePath(context));
        if (!file.exists()) {
            file = com.quavivik.common.util.FileUtil.createDir(file);
        }
        return file;
    }

    public static File getCacheDirectory(Context context) {
        return getCacheDir(context);
    }

    private static String getDefaultCachePath(Context context) {
        // Example: package a.b.reader gives the last segment reader, so the path becomes the
        // external root plus baseDirName plus "/reader"; a package name without dots is used
        // whole.
        if (TextUtils.isEmpty(cachePath)) {
            String path = context.getPackageName();
            int pos = path.lastIndexOf('.');
            if (pos >= 0) {
                path = path.substring(pos + 1);
            }

            cachePath = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + baseDirName + "/" + path;
        }
        return cachePath;
    }

    // /////////////////////////外部存储卡行为目录规范接口///////////////////////

    public static File getExternalCacheDir(Context context) {
        File externalCacheDir = null;
        // On SDK 8 and later the platform's external cache directory is used. It can be null when
        // storage is unavailable, and then the path Android/data/<package> under the external root
        // is built by hand.
        if (AppUtils2.isAtLeastSdk8()) {
            externalCacheDir = context.getExternalCacheDir();
        }

        if (externalCacheDir == null) {
            String cacheDir = "/Android/data/" + context.getPackageName();
            externalCacheDir = new File(Environment
                    .getExternalStorageDirectory().getAbsolutePath()
                    + cacheDir);
        }

        // A newly created directory also gets an empty .nomedia file, which tells the media
        // scanner to skip its contents.
        if (externalCacheDir != null && !externalCacheDir.exists()) {
            com.quavivik.common.util.FileUtil.createDir(externalCacheDir);
            com.quavivik.common.util.FileUtil.createFile(externalCacheDir.getAbsolutePath()
                    + "/.nomedia");
        }
        
        return externalCacheDir;
    }

    public static String getExternalCachePath(Context context) {
        return getExternalCacheDir(context).getAbsolutePath();
    }

    public static File getExternalFilesDir(Context context) {
        return context.getExternalFilesDir(null);
    }

    public static String getExternalFilesPath(Context context) {
        return context.getExternalFilesDir(null).getAbsolutePath();
    }
    
    public static String getImageCachePath(Context context) {
        return getImageCacheDir(context).getAbsolutePath();
    }

    /**
     * Subfolder names come from ContentTypes, so the image folder is <external cache>/image; the
     * object, data and app folders use literal names.
     */
    public static File getImageCacheDir(Context context) {
        File file = new File(getExternalCachePath(context) + File.separator
                + ContentTypes.IMAGE);
        if (!file.exists()) {
            file = com.quavivik.common.util.FileUtil.createDir(file);
        }
        return file;
    }
    
    public static String getObjectCachePath(Context context) {
        return getObjectCacheDir(context).getAbsolutePath();
    }

    /**
     * This is the directory that DiskObjectCache.init stores for cache-directory keys.
     */
    public static File getObjectCacheDir(Context context) {
        File file = new File(getExternalCachePath(context) + File.separator
                + "object");
        if (!file.exists()) {
            file = com.quavivik.common.util.FileUtil.createDir(file);
        }
        return file;
    }

    public static String getDataCachePath(Context context) {
        return getDataCacheDir(context).getAbsolutePath();
    }

    public static File getDataCacheDir(Context context) {
        File file = new File(getExternalCachePath(context) + File.separator
                + "data");
        if (!file.exists()) {
            file = com.quavivik.common.util.FileUtil.createDir(file);
        }
        return file;
    }
    
    public static String getAudioCachePath(Context context) {
        return getAudioCacheDir(context).getAbsolutePath();
    }

    public static File getAudioCacheDir(Context context) {
        File file = new File(getExternalCachePath(context) + File.separator
                + ContentTypes.AUDIO);
        if (!file.exists()) {
            file = com.quavivik.common.util.FileUtil.createDir(file);
        }
        return file;
    }
    
    public static String getVideoCachePath(Context context) {
        return getVideoCacheDir(context).getAbsolutePath();
    }

    public static File getVideoCacheDir(Context context) {
        File file = new File(getExternalCachePath(context) + File.separator
                + ContentTypes.VIDEO);
        if (!file.exists()) {
            file = com.quavivik.common.util.FileUtil.createDir(file);
        }
        return file;
    }
    
    public static File getAppCacheDir(Context context) {
        File file = new File(getExternalCachePath(context) + File.separator
                + "app");
        if (!file.exists()) {
            file = com.quavivik.common.util.FileUtil.createDir(file);
        }
        return file;
    }
    
    public static String getAppCachePath(Context context) {
        return getAppCacheDir(context).getAbsolutePath();
    }
}
