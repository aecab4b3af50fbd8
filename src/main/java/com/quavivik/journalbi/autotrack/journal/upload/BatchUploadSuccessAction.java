/*
 * Collects the ids of the batch's records, marks them uploaded in the database, queueing them for
 * retry if that update returns -1, and then deletes uploaded rows.
 */
package com.quavivik.journalbi.autotrack.journal.upload;

class BatchUploadSuccessAction implements Runnable {
    final BatchUploadCallback callback;

    BatchUploadSuccessAction(BatchUploadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        int size = callback.records.size();
        long[] ids = new long[size];
        for (int i = 0; i < size; i++) {
            ids[i] = callback.records.get(i).getId();
        }
        callback.uploader.updateUploadedIds(ids);
        callback.uploader.database.deleteUploaded();
    }
}
