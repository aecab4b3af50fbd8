/*
 * Typed subclass of AsyncTask2 whose constructor only passes the input through; TaskScheduler
 * exposes the same type again as a nested class.
 */
package com.quavivik.common.concurrent;

import com.quavivik.common.thread.AsyncTask2;

/**
 * 后台执行 onDoInBackground、再在主线程执行 onPostExecuteForeground 的任务，
 * 交给 {@link TaskScheduler#execute(com.quavivik.common.thread.AsyncTask2)} 执行
 */
public abstract class Task<Input, Output> extends AsyncTask2<Input, Output> {

	public Task(Input input) {
		super(input);
	}
}
