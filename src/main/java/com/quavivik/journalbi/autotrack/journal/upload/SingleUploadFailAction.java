/*
 * Releases the sent record's pending id and ends the cycle as a success, resetting the failure
 * count and possibly scheduling another cycle.
 */
package com.quavivik.journalbi.autotrack.journal.upload;

class SingleUploadFailAction implements Runnable {
    final SingleUploadCallback callback;

    SingleUploadFailAction(SingleUploadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.uploader.pendingIds.remove(callback.entry.getId());
        callback.uploader.processBatchCycle(true);
    }
}
