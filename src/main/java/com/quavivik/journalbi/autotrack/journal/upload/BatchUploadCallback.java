/*
 * Receives the outcome of one batch request built by AutoTrackUploader.uploadBatch. On success it
 * notifies the listener and hands two runnables to JournalExecutor: BatchUploadSuccessAction marks
 * the records uploaded and deletes them, while BatchUploadFailAction releases their pending ids
 * and closes the cycle as a success. On failure it releases the ids itself and closes the cycle as
 * a failure, raising the failure count. onFinished ends the counter task that uploadBatch began.
 */
package com.quavivik.journalbi.autotrack.journal.upload;

import com.quavivik.basejournal.task2.JournalExecutor;
import com.quavivik.js.api.UploadResult;
import com.quavivik.journalbi.autotrack.journal.storage.AutoTrackRecord;
import com.quavivik.journalbi.autotrack.popup.AutoTrackLog;
import com.quavivik.restvolley.webapi.ApiCallback;
import com.quavivik.restvolley.webapi.request.ApiRequest;

import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

class BatchUploadCallback extends ApiCallback<UploadResult> {
    final AutoTrackUploader uploader;
    final CopyOnWriteArrayList<AutoTrackRecord> records;

    BatchUploadCallback(AutoTrackUploader uploader, CopyOnWriteArrayList<AutoTrackRecord> records) {
        this.uploader = uploader;
        this.records = records;
    }

    public void handleSuccess(int status, UploadResult data, Map<String, String> headers,
                              boolean fromCache, long serverTimestamp, String requestUrl) {
        AutoTrackLog.logInfo("uploadBatchData success, code: " + status
                + "message: " + requestUrl + ",data: " + data);
        uploader.notifySuccess(status, records, data);
        JournalExecutor.runInBackgroundWithCallback(uploader.getCounter(),
                new BatchUploadSuccessAction(this),
                new BatchUploadFailAction(this));
    }

    public void handleFailure(int status, UploadResult data, Map<String, String> headers,
                              boolean fromCache, long serverTimestamp, String requestUrl) {
        AutoTrackLog.logError("uploadSingleData fail, code: " + status + "message: " + requestUrl);
        uploader.notifyFailure(status, records, data);
        // Each id leaves pendingIds so the next cycle claims these records instead of
        // filterInFlight dropping them.
        for (int i = 0, size = records.size(); i < size; i++) {
            uploader.pendingIds.remove(records.get(i).getId());
        }
        uploader.processBatchCycle(false);
    }

    @Override
    public void onFinished(ApiRequest request) {
        super.onFinished(request);
        // Balances the beginTask call in uploadBatch.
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
