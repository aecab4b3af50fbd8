/*
 * Marks the one sent record's id as uploaded, queued for retry if the update returns -1, then
 * deletes uploaded rows.
 */
package com.quavivik.journalbi.autotrack.journal.upload;

class SingleUploadSuccessAction implements Runnable {
    final SingleUploadCallback callback;

    SingleUploadSuccessAction(SingleUploadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.uploader.updateUploadedIds(new long[] {callback.entry.getId()});
        callback.uploader.database.deleteUploaded();
    }
}
