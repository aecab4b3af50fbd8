/*
 * Runnable that tells the fragment held by a pull-refresh listener to query network data, passing
 * true.
 */
package com.hj.dictation.ui;

class NetQueryRunnable implements Runnable {

	final PullRefreshListener fragment;

	NetQueryRunnable(PullRefreshListener fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.fragment.queryNetData(true);
	}

}
