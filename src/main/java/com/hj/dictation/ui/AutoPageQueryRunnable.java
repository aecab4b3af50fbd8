/*
 * Runnable that, when run, asks the held fragment for a network query, passing false to
 * queryNetData.
 */
package com.hj.dictation.ui;

class AutoPageQueryRunnable implements Runnable {

	final BaseListFragmentWithAutoPage fragment;

	AutoPageQueryRunnable(BaseListFragmentWithAutoPage fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.queryNetData(false);
	}
}
