/*
 * Takes journal entries as a StoreHandler and routes each one by its log type. CLIENT, EVENT,
 * ACTIVITY and ERROR entries are written to the analytics database. UPLOAD_FILE entries go to
 * FileUploader along with the stored context. Any other type is ignored.
 */
package com.quavivik.journalbi.journal.store;

import android.content.Context;

import com.quavivik.basejournal.store.StoreFilter;
import com.quavivik.basejournal.store.StoreHandler;
import com.quavivik.basejournal.task2.JournalCounter;
import com.quavivik.bisdk.api.b.JournalData;
import com.quavivik.journalbi.journal.helper.BILogger;
import com.quavivik.journalbi.journal.helper.FileUploader;
import com.quavivik.journalbi.journal.storage.AnalyticsDbHelper;

/**
 * 存储Store
 */
public class JournalStore extends StoreHandler<JournalData> {

    private final AnalyticsDbHelper storage;

    private Context context;

    public JournalStore(Context context, JournalCounter counter, StoreFilter filter, StoreListener listener) {
        super(counter, filter, listener);
        BILogger.info("store init.");
        this.context = context;
        storage = AnalyticsDbHelper.getInstance(context);
    }

    @Override
    protected boolean accept(JournalData data, StoreFilter filter) {
        BILogger.info("onHandleStoreEvent.");
        // A null entry is only logged here and is not thrown on; the combined check below skips
        // it.
        if (data == null) {
            BILogger.error("onHandleStoreEvent: biJournalData is null.");
        }
        // An entry whose log type is null is skipped without any log line.
        if (data != null && data.getLogType() != null) {
            switch (data.getLogType()) {
                case CLIENT:
                case EVENT:
                case ACTIVITY:
                case ERROR:
                    storage.insertLog(data);
                    break;
                case UPLOAD_FILE:
                    FileUploader.uploadRequest(context, data);
                    break;
                default:
                    break;
            }
        }
        // Returns false for every input, whichever branch ran.
        return false;
    }

}
