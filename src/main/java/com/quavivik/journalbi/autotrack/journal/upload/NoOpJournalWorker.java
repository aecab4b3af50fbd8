/*
 * Capture handler for autotrack data whose onCapture ignores each item; only the counter and
 * listener go to the superclass constructor.
 */
package com.quavivik.journalbi.autotrack.journal.upload;

import com.quavivik.basejournal.capture.JournalCaptureHandler;
import com.quavivik.basejournal.task2.JournalCounter;
import com.quavivik.journalbi.autotrack.journal.model.AutoTrackJournalData;

/**
 * No-op implementation of JournalCaptureHandler.
 */
public class NoOpJournalWorker extends JournalCaptureHandler<AutoTrackJournalData> {
    public NoOpJournalWorker(JournalCounter counter, CaptureListener listener) {
        super(counter, listener);
    }

    @Override
    protected void onCapture(AutoTrackJournalData data) {

    }
}
