/*
 * Every message code is handled the same way: the uploader is marked as uploading and its next
 * cycle is started through uploadNextSingle.
 */
package com.quavivik.journalbi.autotrack.journal.upload;

import android.os.Message;

import com.quavivik.basejournal.task2.JournalCounter;
import com.quavivik.basejournal.task2.JournalHandler;

class UploadMessageHandler extends JournalHandler {
    final AutoTrackUploader uploader;

    UploadMessageHandler(AutoTrackUploader uploader, JournalCounter counter) {
        super(counter);
        this.uploader = uploader;
    }

    @Override
    protected void onHandle(Message msg) {
        super.onHandle(msg);
        uploader.uploading.set(true);
        uploader.uploadNextSingle();
    }
}
