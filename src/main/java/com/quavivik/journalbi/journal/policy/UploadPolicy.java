/*
 * Lists the upload policies that DataUploader.sendJournal casts its input to and switches on. Each
 * constant's getValue returns the integer given in its declaration.
 */
package com.quavivik.journalbi.journal.policy;

import com.quavivik.basejournal.task.UploadFilter;

public enum UploadPolicy implements UploadFilter {
    DEFAULT(1),
    REAL_TIME(0),
    PER_30_SECONDS(90);

    int mValue;

    UploadPolicy(int value) {
        this.mValue = value;
    }

    @Override
    public int getValue() {
        return this.mValue;
    }
}
