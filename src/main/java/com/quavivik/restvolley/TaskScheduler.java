package com.quavivik.restvolley;

/**
 * Runs a BackgroundTask's work on the pool of com.quavivik.common.thread.TaskExecutor and its
 * result on the main thread.
 */
public class TaskScheduler extends com.quavivik.common.thread.TaskExecutor {
}
