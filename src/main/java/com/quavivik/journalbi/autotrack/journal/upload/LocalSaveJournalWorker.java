/*
 * Writes each autotrack record handed to accept into the shared AutoTrackDatabase for the given
 * context, the table that AutoTrackUploader later reads and uploads.
 */
package com.quavivik.journalbi.autotrack.journal.upload;

import android.content.Context;

import com.quavivik.basejournal.store.StoreFilter;
import com.quavivik.basejournal.store.StoreHandler;
import com.quavivik.basejournal.task2.JournalCounter;
import com.quavivik.journalbi.autotrack.journal.model.AutoTrackJournalData;
import com.quavivik.journalbi.autotrack.journal.storage.AutoTrackDatabase;

/**
 * Log save task, stores autotrack log into the local database only.
 */
public class LocalSaveJournalWorker extends StoreHandler<AutoTrackJournalData> {
    private final Context context;

    public LocalSaveJournalWorker(Context context, JournalCounter counter, StoreFilter filter, StoreListener listener) {
        super(counter, filter, listener);
        this.context = context;
    }

    @Override
    protected boolean accept(AutoTrackJournalData data, StoreFilter filter) {
        AutoTrackDatabase database = AutoTrackDatabase.getInstance(context);
        database.insert(data);
        // The insert happens before this result; false is returned for every record, whatever the
        // insert did.
        return false;
    }
}
