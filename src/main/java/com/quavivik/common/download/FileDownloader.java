/*
 * Downloads one URL to a file with HttpURLConnection on TaskExecutor's background side and reports
 * the result on its foreground side. downloadFile calls onStart at once on the caller's thread.
 * download then writes the body and returns a status, which picks onSuccess or onFailure.
 */
package com.quavivik.common.download;

import com.quavivik.common.thread.TaskExecutor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载单个文件到指定路径; 下载在后台进行, 结果在主线程回调
 */
public final class FileDownloader {

    private FileDownloader() {
    }

    public interface DownloadCallback {
        void onStart();

        void onSuccess(int statusCode, File file);

        void onFailure(int statusCode, File file);
    }

    public static void downloadFile(final String url, String filePath, final DownloadCallback callback) {
        final File file = new File(filePath);
        // A one-element array lets the background runnable hand its status to the foreground
        // runnable, which reads it afterwards.
        final int[] status = new int[1];
        callback.onStart();
        TaskExecutor.executeWithCallback(new Runnable() {
            @Override
            public void run() {
                status[0] = download(url, file);
            }
        }, new Runnable() {
            @Override
            public void run() {
                // Only 200 counts as success. Any other status, or -1, goes to onFailure, still
                // with the target file, which may not exist.
                if (status[0] == HttpURLConnection.HTTP_OK) {
                    callback.onSuccess(status[0], file);
                } else {
                    callback.onFailure(status[0], file);
                }
            }
        });
    }

    /**
     * Writes to a temporary file first, so a broken download never stands at the target path.
     * Returns the HTTP status, or -1 when the connection or the file fails.
     */
    static int download(String url, File file) {
        HttpURLConnection connection = null;
        File temp = new File(file.getPath() + ".tmp");
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            int code = connection.getResponseCode();
            // A non-200 answer returns before any directory or temp file is created.
            if (code != HttpURLConnection.HTTP_OK) {
                return code;
            }
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(temp);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
                in.close();
            }
            // For example, a target of a/b.apk is first written as a/b.apk.tmp and then renamed. A
            // failed rename reports -1 and leaves the .tmp file in place.
            return temp.renameTo(file) ? code : -1;
        } catch (IOException e) {
            e.printStackTrace();
            temp.delete();
            return -1;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
