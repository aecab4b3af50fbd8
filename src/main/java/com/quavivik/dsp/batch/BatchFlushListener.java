/*
 * Drains the batch queue when BatchManager notifies its listeners. It copies the queued
 * AdBatchRequest items, empties the queue and hands the copy to BatchSender.
 */
package com.quavivik.dsp.batch;

import android.content.Context;

import java.util.ArrayList;

final class BatchFlushListener implements BatchManager.Listener {

    final Context context;

    BatchFlushListener(Context context) {
        this.context = context;
    }

    @Override
    public void onReady() {

            ArrayList<BaseRequest> requests = BatchManager.getInstance().getTasks();
            ArrayList<AdBatchRequest> newRequests = new ArrayList<AdBatchRequest>();
            for(BaseRequest adRequest : requests) {
                // Queued items of any other type are not copied, so the clear below discards them
                // without sending.
                if(adRequest instanceof AdBatchRequest) {
                    newRequests.add((AdBatchRequest)adRequest);
                }
            }
            // The clear comes after the copy because getTasks returns the live list, and clearing
            // it first would leave nothing to send.
            BatchManager.getInstance().clearTasks();
            BatchSender.send(context, newRequests);
    }
}
