/*
 * Sliding-menu activity base that registers each instance with UiUtils for its lifetime and
 * reports page pause and resume to StatisticsHelper.
 */
package com.hj.dictation.ui;

import android.os.Bundle;

import com.hj.dictation.util.StatisticsHelper;
import com.hj.dictation.util.UiUtils;
import com.slidingmenu.lib.app.SlidingFragmentActivity;

/**
 * 侧滑菜单界面的基类：统计功能，与 BaseFragmentActivity 相同
 */
public abstract class BaseSlidingFragmentActivity extends SlidingFragmentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration runs after super.onCreate and is undone in onDestroy, so every registered
		// activity is unregistered when it is destroyed.
		UiUtils.registerActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		UiUtils.unregisterActivity(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// onPausePage and onResumePage are called in pairs from the matching lifecycle callbacks.
		StatisticsHelper.onPausePage(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatisticsHelper.onResumePage(this);
	}
}
