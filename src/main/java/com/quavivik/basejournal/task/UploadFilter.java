/*
 * Upload policy as one int; because it extends JournalData, the policy itself can travel as task
 * data.
 */
package com.quavivik.basejournal.task;

/**
 * 上传策略; 作为任务数据交给上传任务
 */
public interface UploadFilter extends JournalData {
    int getValue();
}
