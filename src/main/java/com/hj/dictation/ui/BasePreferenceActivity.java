/*
 * Base preference screen that uses the framework action bar instead of the support library one. It
 * shows an up arrow, uses the app logo as both logo and icon, and sets the settings title. Tapping
 * home closes the screen, and each pause and resume is reported to both Umeng analytics and the
 * app's statistics helper.
 */
package com.hj.dictation.ui;

import android.app.ActionBar;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.MenuItem;

import com.hj.dictation.R;
import com.hj.dictation.util.StatisticsHelper;
import com.umeng.analytics.MobclickAgent;

/**
 * 统一处理 actionbar 共同部分以及统计功能
 * 
 */
public class BasePreferenceActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	initActionBar();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
	boolean result;
	switch (item.getItemId()) {
	// The up arrow only finishes this activity rather than navigating to a parent; other items
	// fall through to the default handling.
	case android.R.id.home:
	    finish();
	    result = true;
	    break;
	default:
	    result = super.onOptionsItemSelected(item);
	}

	return result;

    }

    private void initActionBar() {
	// 初始化ActionBar
	ActionBar actionBar = getActionBar();
	// getActionBar returns null when the window has no action bar, and in that case the styling is
	// skipped.
	if (null != actionBar) {
	    actionBar.setDisplayHomeAsUpEnabled(true);
	    actionBar.setDisplayUseLogoEnabled(true);
	    actionBar.setLogo(R.drawable.icon_actionbar_logo);
	    actionBar.setIcon(R.drawable.icon_actionbar_logo);
	    actionBar.setTitle(R.string.sidebar_setting);
	}
    }

    @Override
    protected void onPause() {
	super.onPause();
	// umeng统计
	MobclickAgent.onPause(this);
	// bi统计
	StatisticsHelper.onPausePage(this);

    }

    @Override
    protected void onResume() {
	super.onResume();
	// umeng统计
	MobclickAgent.onResume(this);
	// bi统计
	StatisticsHelper.onResumePage(this);
    }

}
