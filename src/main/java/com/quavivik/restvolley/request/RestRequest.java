/*
 * Copies one url to a local file with a blocking OkHttp call on the "download" engine's client,
 * streaming the body in 8 KB chunks.
 */
package com.quavivik.restvolley.request;

import android.content.Context;

import com.quavivik.restvolley.RestVolley;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Blocking downloads: call off the main thread.
 */
public class RestRequest {

    /**
     * @return the file written, or null when the download failed
     */
    public static File download(Context context, String url, String localPath) {
        try {
            Response response = RestVolley.getRequestEngine(context, "download").getHttpClient()
                    .newCall(new Request.Builder().url(url).build()).execute();
            // The body stream is taken before the status check, so the finally below closes it on
            // every path, a non-2xx answer included.
            InputStream in = response.body().byteStream();
            try {
                if (!response.isSuccessful()) {
                    return null;
                }
                File file = new File(localPath);
                // Missing parent directories are created first. A path without a parent is opened
                // relative to the process's working directory.
                if (file.getParentFile() != null) {
                    file.getParentFile().mkdirs();
                }
                // An existing file at the path is overwritten from the start.
                OutputStream out = new FileOutputStream(file);
                try {
                    byte[] buffer = new byte[8192];
                    int count;
                    while ((count = in.read(buffer)) != -1) {
                        out.write(buffer, 0, count);
                    }
                } finally {
                    out.close();
                }
                return file;
            } finally {
                in.close();
            }
        } catch (IOException e) {
            // Any I/O failure, on the network or on the disk, gives null.
            return null;
        }
    }
}
