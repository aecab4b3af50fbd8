/*
 * Appends a debug string, followed by a "---" separator, to a fixed text file in the HJApp/login
 * folder of external storage.
 */
package com.quavivik.account.utils;

import android.os.Environment;

import com.quavivik.common.util.FileUtils;

public class FileLogUtils {

    public static void i(String string){
        String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/HJApp/login/debug.txt";
        FileUtils.writeFile(filePath, string+"---", true);
    }
}
