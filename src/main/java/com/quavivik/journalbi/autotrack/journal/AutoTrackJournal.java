/*
 * Singleton entry point for recording auto-tracked events: onClick passes a model through
 * saveData, which hands it to AutoTrackJournalService.capture to be delivered to the journal
 * service as an Intent, and the String args are ignored.
 */
package com.quavivik.journalbi.autotrack.journal;

import android.content.Context;

import com.quavivik.basejournal.capture.JournalCapture;
import com.quavivik.journalbi.autotrack.journal.model.AutoTrackJournalData;

public class AutoTrackJournal extends JournalCapture<AutoTrackJournalData, String> {
    private static volatile AutoTrackJournal instance;

    public static AutoTrackJournal getInstance() {
        if (instance == null) {
            synchronized (AutoTrackJournal.class) {
                if (instance == null) {
                    instance = new AutoTrackJournal();
                }
            }
        }
        return instance;
    }

    private AutoTrackJournal() {
    }

    public void onClick(Context context, AutoTrackJournalData model) {
        // The empty string only satisfies the varargs signature; saveData never reads args.
        saveData(context, model, "");
    }

    @Override
    protected void saveData(Context context, AutoTrackJournalData model, String... args) {
        AutoTrackJournalService.capture(context, model);
    }
}
