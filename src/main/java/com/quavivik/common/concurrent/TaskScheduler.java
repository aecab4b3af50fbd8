/*
 * Adds a two-runnable execute that delegates to executeWithCallback, plus a nested Task that only
 * re-declares the package's Task under this class's name.
 */
package com.quavivik.common.concurrent;

import com.quavivik.common.thread.TaskExecutor;

/**
 * The name some callers use for {@link TaskExecutor}.
 */
public class TaskScheduler extends TaskExecutor {

	/**
	 * background 在后台执行，完成后 foreground 在主线程执行
	 */
	public static void execute(Runnable background, Runnable foreground) {
		executeWithCallback(background, foreground);
	}

	public static abstract class Task<Input, Output> extends com.quavivik.common.concurrent.Task<Input, Output> {

		public Task(Input input) {
			super(input);
		}
	}
}
