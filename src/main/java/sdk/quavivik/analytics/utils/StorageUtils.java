/*
 * Checks external storage: whether it is mounted writable and whether at least MIN_AVAILABLE_BYTES
 * are free there.
 */
package sdk.quavivik.analytics.utils;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * 外部存储的检查
 */
public class StorageUtils {

    /**
     * Computed once when the class loads, and it ends with a separator so file names can be
     * appended directly.
     */
    public static final String SDCARD_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;

    /** 1 MB free at least */
    private static final long MIN_AVAILABLE_BYTES = 1024 * 1024;

    public static boolean isSdCardWrittenable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Exactly 1,048,576 free bytes passes, since the test is >=.
     */
    public static boolean checkAvailableStorage() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return stat.getAvailableBytes() >= MIN_AVAILABLE_BYTES;
    }
}
