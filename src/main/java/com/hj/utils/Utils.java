/*
 * Two static helpers with no shared state. One reports whether the active network is connected.
 * The other turns a Uri into a filesystem path.
 */
package com.hj.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 网络状态与下载文件路径
 */
public class Utils {

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // False also when the ConnectivityManager service or the active network is missing.
        return info != null && info.isConnected();
    }

    /**
     * file:// 直接取路径，content:// 从媒体库查 _data 列；查不到时返回 null
     */
    public static String getFilePathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A file Uri already holds the path, so no query is needed.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            // Any other scheme is asked for its media data column; a provider without that column
            // or a failing query lands in the catch and gives null.
            cursor = context.getContentResolver().query(uri, new String[] { MediaStore.MediaColumns.DATA }, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closed on every path, including after an exception.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
