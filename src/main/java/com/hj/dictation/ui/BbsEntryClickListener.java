/*
 * Click handler that forwards every tap to goToBBS on the MyProgramsFragment it was built with.
 */
package com.hj.dictation.ui;

import android.view.View;

/**
 * “我的订阅”顶部的口语吧入口：打开口语吧
 */
class BbsEntryClickListener implements View.OnClickListener {

	final MyProgramsFragment fragment;

	BbsEntryClickListener(MyProgramsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.goToBBS();
	}
}
