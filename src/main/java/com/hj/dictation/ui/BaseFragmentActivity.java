/*
 * Base activity that sets up the support action bar with an up arrow but no home icon or logo. It
 * registers itself with UiUtils from onCreate until onDestroy and reports pause and resume to the
 * statistics helper; unlike BaseActivity, it makes no Umeng calls.
 */
package com.hj.dictation.ui;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

import com.hj.dictation.util.StatisticsHelper;
import com.hj.dictation.util.UiUtils;

/**
 * 统一处理 actionbar 共同部分以及统计功能
 * 
 */
public class BaseFragmentActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	initActionbar();

	UiUtils.registerActivity(this);
    }

    private void initActionbar() {
	ActionBar actionBar = getSupportActionBar();
	if (null != actionBar) {
	    actionBar.setDisplayShowHomeEnabled(false);
	    actionBar.setDisplayHomeAsUpEnabled(true);
	    actionBar.setDisplayUseLogoEnabled(false);
	    actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
	}
    }

    @Override
    protected void onDestroy() {
	super.onDestroy();
	// This pairs with registerActivity in onCreate; subclasses that override onCreate or onDestroy
	// must call super to keep the two balanced.
	UiUtils.unregisterActivity(this);
    }

    @Override
    protected void onPause() {
	super.onPause();
	// bi统计
	StatisticsHelper.onPausePage(this);

    }

    @Override
    protected void onResume() {
	super.onResume();

	// bi统计
	StatisticsHelper.onResumePage(this);
    }
}
