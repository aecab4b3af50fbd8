/*
 * Runnable that calls pullDownToRefreshData on the fragment held by the given pull-refresh
 * listener.
 */
package com.hj.dictation.ui;

class PullDownRefreshRunnable implements Runnable {

	final PullRefreshListener fragment;

	PullDownRefreshRunnable(PullRefreshListener fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {

		fragment.fragment.pullDownToRefreshData();

	}

}
