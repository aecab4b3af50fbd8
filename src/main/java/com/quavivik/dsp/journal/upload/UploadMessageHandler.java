/*
 * Routes every message, whatever its code, to triggerPendingUpload on the owning uploader; message
 * codes only keep scheduled passes from piling up.
 */
package com.quavivik.dsp.journal.upload;

import android.os.Message;

import com.quavivik.basejournal.task2.JournalCounter;
import com.quavivik.basejournal.task2.JournalHandler;

class UploadMessageHandler extends JournalHandler {
    final JournalUploadHandler uploader;

    UploadMessageHandler(final JournalUploadHandler uploader, final JournalCounter counter) {
        super(counter);
        this.uploader = uploader;
    }

    @Override
    protected void onHandle(Message msg) {
        uploader.triggerPendingUpload();
    }
}
