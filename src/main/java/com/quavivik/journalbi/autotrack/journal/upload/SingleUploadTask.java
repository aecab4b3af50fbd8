/*
 * The background part reads the database and claims records, and the foreground part picks the
 * endpoint. The String array from AutoTrackUploader carries the chosen app key between the two
 * parts.
 */
package com.quavivik.journalbi.autotrack.journal.upload;

import android.text.TextUtils;

import com.quavivik.common.thread.AsyncTask2;
import com.quavivik.journalbi.autotrack.journal.storage.AutoTrackRecord;
import com.quavivik.journalbi.autotrack.popup.AutoTrackLog;
import com.quavivik.journalbi.journal.f.DeviceInfo2;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Loads the next records to upload in the background thread and executes the upload request in the foreground thread.
 */
class SingleUploadTask extends AsyncTask2<Void, CopyOnWriteArrayList<AutoTrackRecord>> {
    final AutoTrackUploader uploader;
    final String[] appKeyHolder;

    SingleUploadTask(AutoTrackUploader uploader, Void backgroundTask, String[] appKeyRef) {
        super(backgroundTask);
        this.uploader = uploader;
        this.appKeyHolder = appKeyRef;
    }

    @Override
    protected CopyOnWriteArrayList<AutoTrackRecord> onDoInBackground(Void input) {
        // Retries status updates that failed earlier, then deletes uploaded rows, so those records
        // are not read again.
        uploader.markQueueUploaded(uploader.uploadedIds);
        uploader.database.deleteUploaded();
        // One not-uploaded record decides the app key for the whole cycle; with none found, the
        // key stays empty and falls back to the MAC address.
        CopyOnWriteArrayList<AutoTrackRecord> records = uploader.database.queryNotUploaded(1);
        if (records != null && records.size() > 0) {
            appKeyHolder[0] = uploader.extractAppKey(records.get(0));
        }
        if (TextUtils.isEmpty(appKeyHolder[0])) {
            appKeyHolder[0] = DeviceInfo2.getMacAddress(uploader.context);
        }
        // Up to 200 records sharing that key are read, then filtered against uploadedIds and
        // pendingIds.
        records = uploader.database.queryByAppKey(appKeyHolder[0], 200);
        records = uploader.filterUploaded(records);
        return uploader.filterInFlight(records);
    }

    @Override
    protected void onPostExecuteForeground(CopyOnWriteArrayList<AutoTrackRecord> records) {
        if (records == null || records.isEmpty()) {
            return;
        }

        AutoTrackLog.logInfo("pre uploadSingleData size: " + records.size());
        // One record uses the single endpoint; two or more go in one batch under the same key. An
        // empty result starts no request.
        if (records.size() == 1) {
            uploader.uploadSingle(records);
        } else {
            uploader.uploadBatch(records, appKeyHolder[0]);
        }
    }
}
