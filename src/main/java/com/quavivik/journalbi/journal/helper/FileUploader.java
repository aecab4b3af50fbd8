/*
 * Sends files through UploadHelper. uploadFile posts a general file and passes the outcome to an
 * optional ResultListener, tagged with the UPLOAD_FILE log type value and the caller's type
 * string. uploadRequest turns a journal record into its stored form, serializes it to JSON and
 * sends it together with the record's file through the crash-log upload.
 */
package com.quavivik.journalbi.journal.helper;

import android.content.Context;

import com.quavivik.bisdk.api.a.ResultListener;
import com.quavivik.bisdk.api.b.JournalData;
import com.quavivik.bisdk.api.b.LogType;
import com.quavivik.journalbi.journal.upload.UploadHelper;
import com.quavivik.js.api.UploadResult;
import com.quavivik.restvolley.JsonUtils;
import com.quavivik.restvolley.webapi.ApiCallback;

import java.util.Map;

/**
 * 文件上报: 通用文件与日志中的上传文件 (Crash日志接口)
 */
public final class FileUploader {

    private FileUploader() {
    }

    public static void uploadFile(Context context, final String type, java.io.File file, final ResultListener<UploadResult> listener) {
        UploadHelper.uploadCommonFile(context, type, file, new ApiCallback<UploadResult>() {
            @Override
            public void onSuccess(int status, UploadResult data, Map<String, String> headers, boolean notModified, long networkTimeMs, String message) {
                // A null listener is allowed; the upload still runs, and its result is dropped.
                if (listener != null) {
                    listener.onSuccess(LogType.UPLOAD_FILE.getValue(), type, data);
                }
            }

            @Override
            public void onFail(int status, UploadResult data, Map<String, String> headers, boolean notModified, long networkTimeMs, String message) {
                if (listener != null) {
                    listener.onFailure(LogType.UPLOAD_FILE.getValue(), type, data);
                }
            }
        });
    }

    public static void uploadRequest(Context context, JournalData data) {
        // createLogData returns null for log types that are not stored, so the content depends on
        // the record's log type being set.
        String content = JsonUtils.toJson(BIDataFactory.createLogData(context, data));
        // The last argument is null, so no result of this upload reaches the caller.
        UploadHelper.uploadCrashLog(context, content, data.getUploadFile(), null);
    }
}
