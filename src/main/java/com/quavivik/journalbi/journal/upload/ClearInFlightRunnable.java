/*
 * Completion step after a successful single upload has been marked: removes the entry's id from
 * pendingIds, then continues with a success, which resets the failure count.
 */
package com.quavivik.journalbi.journal.upload;

class ClearInFlightRunnable implements Runnable {

    final SingleUploadCallback callback;

    ClearInFlightRunnable(SingleUploadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.uploader.pendingIds.remove(callback.entry.getId());
        callback.uploader.continueNextTask(true);
    }
}
