/*
 * Upload timing choices passed to sendJournal as JournalData; DEFAULT picks by network type.
 */
package com.quavivik.dsp.journal.upload;

import com.quavivik.basejournal.task.JournalData;

public enum UploadPolicy implements JournalData {
    /**
     * 根据网络类型选择实时上传或每30秒上传
     */
    DEFAULT,
    
    /**
     * 实时上传
     */
    REAL_TIME,

    /**
     * 每30秒上传一次
     */
    PER_30_SECONDS
}
