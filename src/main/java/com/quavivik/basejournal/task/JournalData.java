package com.quavivik.basejournal.task;

/**
 * 此接口作为任务数据的接口
 */
public interface JournalData {
}
