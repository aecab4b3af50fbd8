/*
 * Handles the result of one batch upload for a DataUploader, and shares that uploader's
 * pendingIds, storage and task counter. On failure it reports the batch, removes the entry ids
 * from pendingIds at once and starts the next round with false. On success it reports the batch,
 * then in the background marks the ids uploaded and deletes the uploaded rows; the ids are
 * released and the next round starts with true. onFinished ends one counter task for every
 * request, whether it succeeded or failed.
 */
package com.quavivik.journalbi.journal.upload;

import com.quavivik.basejournal.task2.JournalExecutor;
import com.quavivik.js.api.UploadResult;
import com.quavivik.journalbi.journal.helper.BILogger;
import com.quavivik.journalbi.journal.storage.BILogEntry;
import com.quavivik.restvolley.webapi.ApiCallback;
import com.quavivik.restvolley.webapi.request.Request;

import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Handles the result of one batch sent by uploadBatch, as SingleUploadCallback does for one entry.
 */
class BatchUploadCallback extends ApiCallback {

    final DataUploader uploader;
    /**
     * The entries of this batch. The same list drives the notification, the marking of ids and
     * their removal from pendingIds.
     */
    final CopyOnWriteArrayList<BILogEntry> entries;

    BatchUploadCallback(DataUploader uploader, CopyOnWriteArrayList<BILogEntry> entries) {
        this.uploader = uploader;
        this.entries = entries;
    }

    @Override
    public void onFail(int statusCode, Object responeObject, Map errorHeaders, boolean isExpected, long serverTime, String msg) {
        BILogger.error("uploadBatchData fail, code: " + statusCode + "message: " + msg);
        // The response object is cast to UploadResult, so a response of another type makes this
        // cast throw.
        uploader.notifyFailure(statusCode, entries, (UploadResult) responeObject);
        // On failure the rows are neither marked nor deleted. Only their ids leave pendingIds
        // before the next round starts.
        for (BILogEntry entry : entries) {
            uploader.pendingIds.remove(entry.getId());
        }
        uploader.continueNextTask(false);
    }

    @Override
    public void onSuccess(int statusCode, Object responeObject, Map successHeaders, boolean isExpected, long serverTime, String msg) {
        BILogger.info("uploadBatchData success, code: " + statusCode + "message: " + msg);
        uploader.notifySuccess(statusCode, entries, (UploadResult) responeObject);
        // The rows are marked uploaded and deleted in the background; then their ids are released
        // and the next round starts.
        JournalExecutor.runInBackgroundWithCallback(uploader.getCounter(), new Runnable() {
            @Override
            public void run() {
                // ids keeps the list order, so entries with ids 7, 9 and 12 give {7, 9, 12}.
                long[] ids = new long[entries.size()];
                for (int i = 0; i < ids.length; i++) {
                    ids[i] = entries.get(i).getId();
                }
                // The rows are marked as uploaded before deleteUploaded runs, so this batch's rows
                // are among those it removes.
                uploader.updateUploadedIds(ids);
                uploader.storage.deleteUploaded();
            }
        }, new Runnable() {
            @Override
            public void run() {
                for (BILogEntry entry : entries) {
                    uploader.pendingIds.remove(entry.getId());
                }
                uploader.continueNextTask(true);
            }
        });
    }

    @Override
    public void onFinished(Request request) {
        // The superclass's handling runs first; then one task ends on the uploader's counter, the
        // same counter that the background job on success is given.
        super.onFinished(request);
        uploader.getCounter().endTask();
    }
}
