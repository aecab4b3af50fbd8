/*
 * Builds log-center requests and sends them on the queue from getQueue(context). The key is joined
 * to a fixed host to form the address, and every request carries the result of
 * AppKeyProvider.getAppKey as the appkey parameter. sendLog adds optional headers and parameters,
 * sendLogWithKey puts the log text in the body, and uploadLog sends a PostRequest whose File
 * values are added as files. The shorter overloads pass null for the missing headers or params and
 * delegate to the full form, and the response is parsed into cls for callback.
 */
package com.quavivik.journal.center.core;

import android.content.Context;

import com.quavivik.basejournal.JournalRequestQueues;
import com.quavivik.journal.center.AppKeyProvider;
import com.quavivik.journal.center.JournalCallback;
import com.quavivik.restvolley.webapi.request.ApiRequest;
import com.quavivik.restvolley.webapi.request.PostRequest;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 日志中心的请求: 接口名 (key) 是路径, 日志内容是请求体, 文件与参数以表单上传
 */
public final class JournalRequests extends JournalRequestQueues {

    private static final String HOST = "http://upload.example/";

    private static final String PARAM_APP_KEY = "appkey";

    private JournalRequests() {
    }

    public static <D> void sendLog(Context context, String key, Class<D> cls, JournalCallback<D> callback) {
        sendLog(context, key, null, null, cls, callback);
    }

    public static <D> void sendLog(Context context, String key, HashMap<String, String> headers, Class<D> cls, JournalCallback<D> callback) {
        sendLog(context, key, headers, null, cls, callback);
    }

    public static <D> void sendLog(Context context, String key, HashMap<String, String> headers, HashMap<String, Object> params,
                                   Class<D> cls, JournalCallback<D> callback) {
        // ApiRequest takes the host and the key as two arguments here, whereas uploadLog joins
        // them into one string itself.
        ApiRequest request = new ApiRequest(context).url(HOST, key).setRequestQueue(getQueue(context))
                .addParam(PARAM_APP_KEY, AppKeyProvider.getAppKey(context));
        // Null headers or params are skipped, which is how the shorter overloads leave them out.
        if (headers != null) {
            request.headers(headers);
        }
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                request.addParam(entry.getKey(), entry.getValue());
            }
        }
        request.execute(cls, callback);
    }

    public static <D> void sendLogWithKey(Context context, String key, String content, Class<D> cls, JournalCallback<D> callback) {
        sendLogWithKey(context, key, content, null, cls, callback);
    }

    public static <D> void sendLogWithKey(Context context, String key, String content, HashMap<String, String> headers,
                                          Class<D> cls, JournalCallback<D> callback) {
        ApiRequest request = new ApiRequest(context).url(HOST, key).setRequestQueue(getQueue(context))
                .addParam(PARAM_APP_KEY, AppKeyProvider.getAppKey(context))
                .setBody(content);
        if (headers != null) {
            request.headers(headers);
        }
        request.execute(cls, callback);
    }

    public static <D> void uploadLog(Context context, String key, HashMap<String, Object> params, Class<D> cls, JournalCallback<D> callback) {
        uploadLog(context, key, null, params, cls, callback);
    }

    public static <D> void uploadLog(Context context, String key, HashMap<String, String> headers, HashMap<String, Object> params,
                                     Class<D> cls, JournalCallback<D> callback) {
        PostRequest request = new PostRequest(context).url(HOST + key).setRequestQueue(getQueue(context))
                .addParam(PARAM_APP_KEY, AppKeyProvider.getAppKey(context));
        if (headers != null) {
            request.headers(headers);
        }
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                // Each entry is checked on its own, so one map may mix files and plain values. For
                // example, a File under log and the string crash under type lead to one addFile
                // call and one addParam call.
                if (entry.getValue() instanceof File) {
                    request.addFile(entry.getKey(), (File) entry.getValue());
                } else {
                    request.addParam(entry.getKey(), entry.getValue());
                }
            }
        }
        request.execute(cls, callback);
    }
}
