/*
 * Sends journal data to the server through AppKeyProvider under an action name for each kind of
 * request. postData sends one entry's content under an action chosen from its LogType, and
 * uploadLog sends a batch body. uploadCrashLog and uploadCommonFile send parameter maps that
 * include a File. Each wraps the caller's ApiCallback in its own JournalCallback adapter. Empty
 * content skips the request and calls onFail at once with code -1.
 */
package com.quavivik.journalbi.journal.upload;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.basejournal.JournalRequestQueues;
import com.quavivik.bisdk.api.BIInject;
import com.quavivik.bisdk.api.b.LogType;
import com.quavivik.js.api.UploadResult;
import com.quavivik.journal.center.AppKeyProvider;
import com.quavivik.restvolley.JsonUtils;
import com.quavivik.restvolley.webapi.ApiCallback;

import java.io.File;
import java.util.HashMap;

public class UploadHelper extends JournalRequestQueues {
    /**
     * Action names handed to AppKeyProvider with each request.
     */
    private static final String POST_CLIENT_DATA_ACTION = "bi-post-client-data";
    private static final String POST_ACTIVITY_LOG_ACTION = "bi-post-activity-log";
    private static final String POST_EVENT_ACTION = "bi-post-event";
    private static final String POST_ERROR_LOG_ACTION = "bi-post-error-log";
    private static final String UPLOAD_LOG_ACTION = "bi-upload-log";
    private static final String UPLOAD_CRASH_LOG_ACTION = "bi-upload-crash-log";
    private static final String UPLOAD_COMMON_FILE_ACTION = "bi-upload-common-file";
    private static final String GET_LOG_CONFIG_ACTION = "bi-get-log-config";

    /**
     * Keys of the parameter maps built by uploadCrashLog and uploadCommonFile.
     */
    public static final String CRASH_INFO_KEY = "crashinfo";
    public static final String CONTENT_KEY = "content";
    public static final String TYPE_KEY = "type";
    public static final String FILE_KEY = "file";

    private static String getActionName(LogType logType) {
        String actionName;
        // EVENT and any unlisted type fall to POST_EVENT_ACTION, and UPLOAD_FILE maps to the
        // crash-log action. A null logType throws NullPointerException at this switch.
        switch (logType) {
            case ACTIVITY:
                actionName = POST_ACTIVITY_LOG_ACTION;
                break;
            case ERROR:
                actionName = POST_ERROR_LOG_ACTION;
                break;
            case CLIENT:
                actionName = POST_CLIENT_DATA_ACTION;
                break;
            case UPLOAD_FILE:
                actionName = UPLOAD_CRASH_LOG_ACTION;
                break;
            default:
                actionName = POST_EVENT_ACTION;
                break;
        }
        return actionName;
    }

    static void postData(Context context, String data, LogType logType, ApiCallback<UploadResult> callback) {
        // Null or empty data never reaches the network. The failure is reported on the calling
        // thread with a null response and headers, expected false and server time 0. A null
        // callback then hears nothing.
        if (!TextUtils.isEmpty(data)) {
            AppKeyProvider.getPath(context, getActionName(logType), data, UploadResult.class,
                    new PostCallback(callback));
        } else if (callback != null) {
            callback.onFail(-1, null, null, false, 0, "data is null");
        }
    }

    static void uploadLog(Context context, String content, ApiCallback<UploadResult> callback) {
        // Same empty check as postData. DataUploader passes the JSON of a BIBatchUploadData here.
        if (!TextUtils.isEmpty(content)) {
            AppKeyProvider.getPath(context, UPLOAD_LOG_ACTION, content, UploadResult.class,
                    new UploadLogCallback(callback));
        } else if (callback != null) {
            callback.onFail(-1, null, null, false, 0, "data is null");
        }
    }

    /**
     * 发送Crash日志
     *
     * @param context  Context
     * @param content  Crash信息
     * @param file     Crash文件
     * @param callback 回调
     */
    public static void uploadCrashLog(Context context, String content, File file, ApiCallback<UploadResult> callback) {
        // Only content is checked. The file goes into the map as given, and HashMap accepts a null
        // value.
        if (!TextUtils.isEmpty(content)) {
            HashMap<String, Object> params = new HashMap<>();
            params.put(CONTENT_KEY, content);
            params.put(CRASH_INFO_KEY, file);
            // Uses post with a parameter map rather than getPath with a string body.
            AppKeyProvider.post(context, UPLOAD_CRASH_LOG_ACTION, params, UploadResult.class,
                    new CrashUploadCallback(callback));
        } else if (callback != null) {
            callback.onFail(-1, null, null, false, 0, "data is null");
        }

    }

    /**
     * 通用上传
     *
     * @param context  Context
     * @param type     类型
     * @param file     文件
     * @param callback 回调
     */
    public static void uploadCommonFile(Context context, String type, File file, ApiCallback<UploadResult> callback) {
        // The content is the JSON of the SDK API's current state rather than a caller value. The
        // failure branch runs only when that JSON is null or has length zero.
        String content = JsonUtils.toJson(BIInject.getApi().getState(context));
        if (!TextUtils.isEmpty(content)) {
            HashMap<String, Object> params = new HashMap<>();
            params.put(CONTENT_KEY, content);
            params.put(TYPE_KEY, type);
            params.put(FILE_KEY, file);
            AppKeyProvider.post(context, UPLOAD_COMMON_FILE_ACTION, params, UploadResult.class,
                    new CommonFileCallback(callback));
        } else if (callback != null) {
            callback.onFail(-1, null, null, false, 0, "data is null");
        }
    }


}
