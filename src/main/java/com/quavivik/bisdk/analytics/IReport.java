/*
 * report schedules post on TaskExecutor. post opens a connection to the subclass URL, copies
 * headers from an HttpHead, lets the subclass write the body, then reads the whole response. After
 * a success or any IOException, onPostExecute gets the status code and body on the same worker
 * thread.
 */
package com.quavivik.bisdk.analytics;

import android.content.Context;

import com.quavivik.common.thread.TaskExecutor;

import org.apache.http.Header;
import org.apache.http.client.methods.HttpHead;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 一次上报: 在后台把 info POST 到 createDefaultUrl(), 结果交给 onPostExecute (响应码 -1 为连接失败)
 */
public abstract class IReport<T> {

    protected abstract String createDefaultUrl();

    protected abstract HttpHead createDefaultHead();

    protected abstract void write(Context context, OutputStream out, T info) throws IOException;

    protected abstract void onPostExecute(int respCode, byte[] response, T info);

    public void report(final Context context, final T info) {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                post(context, info);
            }
        });
    }

    void post(Context context, T info) {
        // -1 with a null body marks an IOException thrown before a status code was read. If the
        // failure comes while reading the body, the real code is kept and the body stays null.
        int code = -1;
        byte[] response = null;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(createDefaultUrl()).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            HttpHead head = createDefaultHead();
            if (head != null) {
                // HttpHead only holds header name-value pairs; the request sent is a POST.
                // setRequestProperty replaces an earlier value with the same name, so a repeated
                // header keeps its last value.
                for (Header header : head.getAllHeaders()) {
                    connection.setRequestProperty(header.getName(), header.getValue());
                }
            }
            OutputStream out = connection.getOutputStream();
            try {
                write(context, out, info);
            } finally {
                // The stream is closed even when write throws, and before the response is
                // requested.
                out.close();
            }
            code = connection.getResponseCode();
            // For codes of 400 and above, getInputStream throws, so the body is read from the
            // error stream. getErrorStream can return null, which leaves the body null.
            InputStream in = code < HttpURLConnection.HTTP_BAD_REQUEST ? connection.getInputStream() : connection.getErrorStream();
            if (in != null) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                // Reads in 4 KB chunks until end of stream, holding the whole body in memory.
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    bytes.write(buffer, 0, n);
                }
                in.close();
                response = bytes.toByteArray();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        // Runs after disconnect, on the worker thread rather than the main thread.
        onPostExecute(code, response, info);
    }
}
