package com.quavivik.restvolley;

/**
 * The background pool of com.quavivik.common.thread.TaskExecutor, under the name restvolley callers use.
 */
public class TaskExecutor extends com.quavivik.common.thread.TaskExecutor {
}
