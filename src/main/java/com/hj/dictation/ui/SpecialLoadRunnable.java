package com.hj.dictation.ui;

class SpecialLoadRunnable implements Runnable {

	final SpecialFragment fragment;

	SpecialLoadRunnable(SpecialFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		// Creates a fresh LoadDataTask on every run instead of reusing one.
		fragment.new LoadDataTask().execute();
	}

}
