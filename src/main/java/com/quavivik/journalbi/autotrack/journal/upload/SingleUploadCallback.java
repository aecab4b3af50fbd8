/*
 * Receives the outcome of the one-record request sent by AutoTrackUploader.uploadSingle. On
 * success it notifies the listener and hands JournalExecutor two runnables:
 * SingleUploadSuccessAction marks the record uploaded and deletes uploaded rows, and
 * SingleUploadFailAction releases its pending id and ends the cycle as a success. On failure it
 * releases the id at once and ends the cycle as a failure. onFinished balances the beginTask call
 * in uploadSingle.
 */
package com.quavivik.journalbi.autotrack.journal.upload;

import com.quavivik.basejournal.task2.JournalExecutor;
import com.quavivik.js.api.UploadResult;
import com.quavivik.journalbi.autotrack.journal.storage.AutoTrackRecord;
import com.quavivik.journalbi.autotrack.popup.AutoTrackLog;
import com.quavivik.restvolley.webapi.ApiCallback;
import com.quavivik.restvolley.webapi.request.ApiRequest;

import java.util.Map;

class SingleUploadCallback extends ApiCallback<UploadResult> {
    final AutoTrackUploader uploader;
    final AutoTrackRecord entry;

    SingleUploadCallback(AutoTrackUploader uploader, AutoTrackRecord entry) {
        this.uploader = uploader;
        this.entry = entry;
    }

    public void handleSuccess(int status, UploadResult data, Map<String, String> headers,
                              boolean fromCache, long serverTimestamp, String requestUrl) {
        AutoTrackLog.logInfo("uploadSingleData success, code: " + status
                + "message: " + requestUrl + ",data: " + data.toString());
        uploader.notifySuccess(status, entry, data);
        JournalExecutor.runInBackgroundWithCallback(uploader.getCounter(),
                new SingleUploadSuccessAction(this),
                new SingleUploadFailAction(this));
    }

    public void handleFailure(int status, UploadResult data, Map<String, String> headers,
                              boolean fromCache, long serverTimestamp, String requestUrl) {
        AutoTrackLog.logError("uploadSingleData fail, code: " + status + "message: " + requestUrl);
        uploader.notifyFailure(status, entry, data);
        // Releasing the id lets the next cycle claim this record again; left in pendingIds,
        // filterInFlight would drop it once.
        uploader.pendingIds.remove(entry.getId());
        uploader.processBatchCycle(false);
    }

    @Override
    public void onFinished(ApiRequest request) {
        super.onFinished(request);
        uploader.getCounter().endTask();
    }

    @Override
    public void onSuccess(int status, UploadResult data, Map<String, String> headers,
                          boolean fromCache, long serverTimestamp, String requestUrl) {
        // Both result overrides only forward to the handle methods.
        handleSuccess(status, data, headers, fromCache, serverTimestamp, requestUrl);
    }

    @Override
    public void onFail(int status, UploadResult data, Map<String, String> headers,
                       boolean fromCache, long serverTimestamp, String requestUrl) {
        handleFailure(status, data, headers, fromCache, serverTimestamp, requestUrl);
    }
}
