/*
 * Runs one upload round for DataUploader. The background step prepares a batch and the foreground
 * step sends it. loadBatch first writes the remembered uploaded ids to the database and deletes
 * uploaded rows. It then takes the app key from one unuploaded row, or the MAC address if none is
 * found, loads up to BATCH_SIZE rows for that key, and drops ids that are already uploaded or in
 * flight. The one-element appKeys array carries the chosen key from the background step to
 * dispatchBatch.
 */
package com.quavivik.journalbi.journal.upload;

import android.text.TextUtils;

import com.quavivik.common.thread.AsyncTask2;
import com.quavivik.journalbi.journal.f.DeviceInfo2;
import com.quavivik.journalbi.journal.helper.BILogger;
import com.quavivik.journalbi.journal.storage.BILogEntry;

import java.util.concurrent.CopyOnWriteArrayList;

class BatchLoadTask extends AsyncTask2<Void, CopyOnWriteArrayList<BILogEntry>> {
    final DataUploader uploader;
    final String[] appKeys;

    BatchLoadTask(DataUploader uploader, Void param, String[] appKeys) {
        super(param);
        this.uploader = uploader;
        this.appKeys = appKeys;
    }

    @Override
    protected CopyOnWriteArrayList<BILogEntry> onDoInBackground(Void param) {
        return loadBatch(param);
    }

    @Override
    protected void onPostExecuteForeground(CopyOnWriteArrayList<BILogEntry> entries) {
        dispatchBatch(entries);
    }

    protected CopyOnWriteArrayList<BILogEntry> loadBatch(Void param) {
        uploader.submitIds(uploader.uploadedIds);
        uploader.storage.deleteUploaded();
        // Only one row is queried, and only to read its app key.
        CopyOnWriteArrayList<BILogEntry> entries = uploader.storage.queryUnuploaded(1);
        if (entries != null && entries.size() > 0) {
            appKeys[0] = uploader.parseAppKey(entries.get(0));
        }
        // This covers both no unuploaded row and a row whose content gives no key.
        if (TextUtils.isEmpty(appKeys[0])) {
            appKeys[0] = DeviceInfo2.getMacAddress(uploader.context);
        }
        entries = uploader.storage.queryByAppKey(appKeys[0], DataUploader.BATCH_SIZE);
        entries = uploader.filterUploaded(entries);
        // Surviving ids are added to pendingIds here, so an overlapping round will not send them
        // again.
        entries = uploader.removePendingItems(entries);
        return entries;
    }

    protected void dispatchBatch(CopyOnWriteArrayList<BILogEntry> entries) {
        if (null != entries && !entries.isEmpty()) {
            BILogger.info("pre uploadSingleData size: " + entries.size());
            // A list of exactly one entry goes through the single post. Two to 200 entries go as
            // one batch. A null or empty list sends nothing.
            if (1 == entries.size()) {
                uploader.uploadSingle(entries);
            } else {
                uploader.uploadBatch(entries, appKeys[0]);
            }
        }
    }
}
