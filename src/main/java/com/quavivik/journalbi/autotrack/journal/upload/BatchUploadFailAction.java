/*
 * Releases the pending id of each record in the finished batch, then ends the cycle as a success,
 * which resets the failure count and may schedule the next cycle.
 */
package com.quavivik.journalbi.autotrack.journal.upload;

class BatchUploadFailAction implements Runnable {
    final BatchUploadCallback callback;

    BatchUploadFailAction(BatchUploadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        for (int i = 0, size = callback.records.size(); i < size; i++) {
            callback.uploader.pendingIds.remove(callback.records.get(i).getId());
        }
        callback.uploader.processBatchCycle(true);
    }
}
