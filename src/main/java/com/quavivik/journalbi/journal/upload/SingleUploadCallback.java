/*
 * Receives the result of posting one stored entry. On success it notifies the uploader's listener.
 * In the background it then marks the row uploaded and deletes uploaded rows, after which
 * ClearInFlightRunnable frees the id and continues as a success. On failure it notifies, frees the
 * id and continues as a failure, which counts toward the consecutive-failure limit. onFinished
 * ends the counter task begun in uploadSingle.
 */
package com.quavivik.journalbi.journal.upload;

import com.quavivik.basejournal.task2.JournalExecutor;
import com.quavivik.js.api.UploadResult;
import com.quavivik.journalbi.journal.helper.BILogger;
import com.quavivik.journalbi.journal.storage.BILogEntry;
import com.quavivik.restvolley.webapi.ApiCallback;
import com.quavivik.restvolley.webapi.request.Request;

import java.util.Map;

class SingleUploadCallback extends ApiCallback {

    final DataUploader uploader;
    final BILogEntry entry;

    SingleUploadCallback(DataUploader uploader, BILogEntry entry) {
        this.uploader = uploader;
        this.entry = entry;
    }

    @Override
    public void onFail(int statusCode, Object responeObject, Map errorHeaders, boolean isExpected, long serverTime, String msg) {
        handleFail(statusCode, (UploadResult) responeObject, errorHeaders, isExpected, serverTime, msg);
    }

    @Override
    public void onSuccess(int statusCode, Object responeObject, Map successHeaders, boolean isExpected, long serverTime, String msg) {
        handleSuccess(statusCode, (UploadResult) responeObject, successHeaders, isExpected, serverTime, msg);
    }

    public void handleSuccess(int code, UploadResult result, Map<String, String> headers, boolean isExpected, long serverTime, String msg) {
        // Expects a non-null result, because toString is called on it for the log.
        BILogger.info("uploadSingleData success, code: " + code + "message: " + msg + ",data: " + result.toString());
        uploader.notifySuccess(code, entry, result);
        // MarkUploadedRunnable runs first. ClearInFlightRunnable is its completion callback, so
        // the next round starts only after the row is marked.
        JournalExecutor.runInBackgroundWithCallback(
                uploader.getCounter(),
                new MarkUploadedRunnable(this),
                new ClearInFlightRunnable(this)
        );
    }

    public void handleFail(int code, UploadResult response, Map<String, String> errorHeaders, boolean isExpected, long serverTime, String msg) {
        BILogger.error("uploadSingleData fail, code: " + code + "message: " + msg);
        uploader.notifyFailure(code, entry, response);
        // Nothing here marks the entry uploaded. Freeing its id lets a later round load it again.
        uploader.pendingIds.remove(entry.getId());
        uploader.continueNextTask(false);
    }

    @Override
    public void onFinished(Request request) {
        super.onFinished(request);
        // Matches beginTask in uploadSingle.
        uploader.getCounter().endTask();
    }
}
