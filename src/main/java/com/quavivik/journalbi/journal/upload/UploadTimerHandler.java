/*
 * Runs an upload round for each timer message, whatever its code, after the base JournalHandler
 * handling. uploading is set before the round starts, so the schedule methods ignore new requests
 * until continueNextTask clears it.
 */
package com.quavivik.journalbi.journal.upload;

import android.os.Message;

import com.quavivik.basejournal.task2.JournalCounter;
import com.quavivik.basejournal.task2.JournalHandler;

class UploadTimerHandler extends JournalHandler {

    final DataUploader uploader;

    UploadTimerHandler(DataUploader uploader, JournalCounter counter) {
        super(counter);
        this.uploader = uploader;
    }

    @Override
    protected void onHandle(Message msg) {
        super.onHandle(msg);
        uploader.uploading.set(true);
        uploader.startUploadTask();
    }
}
