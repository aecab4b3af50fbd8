/*
 * Base activity for the app's screens. On creation it sets up the support action bar with an up
 * arrow, no logo and standard navigation. It also reports each pause and resume to both the Umeng
 * analytics agent and the app's own statistics helper, so subclasses get this tracking without
 * extra code.
 */
package com.hj.dictation.ui;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

import com.hj.dictation.util.StatisticsHelper;
import com.umeng.analytics.MobclickAgent;

/**
 * 统一处理 actionbar 共同部分以及统计功能
 * 
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	// This runs after super.onCreate so the support action bar already exists; if the theme has no
	// action bar, getSupportActionBar returns null and the setup is skipped.
	initActionbar();
    }

    private void initActionbar() {
	ActionBar actionBar = getSupportActionBar();
	if (null != actionBar) {
	    actionBar.setDisplayHomeAsUpEnabled(true);
	    actionBar.setDisplayUseLogoEnabled(false);
	    actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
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
