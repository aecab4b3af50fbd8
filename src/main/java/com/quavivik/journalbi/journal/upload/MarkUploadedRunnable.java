/*
 * Background step after a successful single upload: marks the entry's id UPLOADED, keeping the id
 * in uploadedIds if that write fails, then deletes uploaded rows.
 */
package com.quavivik.journalbi.journal.upload;

class MarkUploadedRunnable implements Runnable {

    final SingleUploadCallback callback;

    MarkUploadedRunnable(SingleUploadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.uploader.updateUploadedIds(new long[]{callback.entry.getId()});
        callback.uploader.storage.deleteUploaded();
    }
}
