/*
 * Runnable built by a cache-loading task that does one of two things, chosen by the fromCache flag
 * given at construction: it shows the cached JSON, or it starts a network query with true.
 */
package com.hj.dictation.ui;

class CacheOrNetRefreshRunnable implements Runnable {

	final ProgramListFragment.LoadCacheTask fragment;
	final Boolean fromCache;

	CacheOrNetRefreshRunnable(ProgramListFragment.LoadCacheTask loadCacheTask, Boolean fromCache) {
		this.fragment = loadCacheTask;
		this.fromCache = fromCache;
	}

	@Override
	public void run() {
		if (fromCache) {
			fragment.fragment.showCacheJsonData();
		} else {
			fragment.fragment.queryNetData(true);
		}
	}

}
