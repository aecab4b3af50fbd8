/*
 * Keeps one random UUID per process and writes it, together with DeviceInfo2's device id, to a
 * two-line file in the app cache directory. DeviceInfo2.getUuid reads that file back.
 */
package com.quavivik.journalbi.journal.f;

import android.content.Context;
import android.support.annotation.NonNull;

import com.quavivik.common.cache.StorageUtil;
import com.quavivik.common.util.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class UuidHelper {
    public static final String FILE_NAME = "UUID";
    public static final String CHARSET_NAME = "UTF-8";
    private static String uuid = null;

    public static void saveUuid(Context context) {
        String svUUID = generateUuid();
        String svDeviceId = DeviceInfo2.getDeviceId(context);

        String svFileName = getUuidFile(context);

        // Deleting the old file first makes the file hold exactly the two lines written here.
        FileUtil.deleteFile(svFileName);

        List<String> vt = new ArrayList<String>();
        vt.add(svUUID);
        vt.add(svDeviceId);

        FileUtil.writeLines(svFileName, vt);
    }

    public static List<String> loadUuids(Context context) {
        return FileUtil.readLines(getUuidFile(context), CHARSET_NAME);
    }

    @NonNull
    private static String getUuidFile(Context context) {
        return StorageUtil.getAppCachePath(context) + File.separator + FILE_NAME;
    }

    /**
     * The first call creates the UUID, and every later call in the process returns the same
     * string.
     */
    public static String generateUuid() {
        if (null == uuid) {
            uuid = UUID.randomUUID().toString();
        }
        return uuid;
    }
}
