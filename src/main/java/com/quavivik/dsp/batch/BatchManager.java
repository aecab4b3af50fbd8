/*
 * Process-wide singleton that holds a queue of pending requests and a list of listeners. Calling
 * notifyListeners is the signal that the queue should be drained.
 */
package com.quavivik.dsp.batch;

import java.util.ArrayList;
import java.util.List;

/**
 * 收集请求，合并后一次性发出。
 */
public class BatchManager {

	/**
	 * volatile lets the double-checked locking in getInstance hand other threads a fully
	 * constructed instance.
	 */
	private volatile static BatchManager instance;

	private List<Listener> listeners;

	private ArrayList<BaseRequest> tasks;

	public static BatchManager getInstance() {
		if (instance == null) {
			synchronized (BatchManager.class) {
				if (instance == null) {
					instance = new BatchManager();
				}
			}
		}
		return instance;
	}

	private BatchManager() {
		listeners = new ArrayList<BatchManager.Listener>();
		tasks = new ArrayList<BaseRequest>();
	}

	public void addTask(BaseRequest request) {

		tasks.add(request);
	}

	/**
	 * Returns the internal list itself rather than a copy, so callers see and change the live
	 * queue.
	 */
	public ArrayList<BaseRequest> getTasks() {
		return tasks;
	}

	public void clearTasks() {
		tasks.clear();
	}

	public void addListener(Listener listener) {
		// Listeners are compared with equals, so adding the same object twice keeps one entry and
		// one onReady call.
		if (listeners != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeListener(Listener listener) {
		listeners.remove(listener);
	}

	public void notifyListeners() {
		for (Listener listener : listeners) {
			listener.onReady();
		}

	}

	public interface Listener {
		void onReady();
	}

}
