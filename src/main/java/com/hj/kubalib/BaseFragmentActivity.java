/*
 * Base activity that shows the support action bar with home-as-up and logo, registers itself with
 * UiUtils for its lifetime, and reports pause and resume to BBSUtil.
 */
package com.hj.kubalib;

import com.hj.dictation.util.UiUtils;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

import com.hj.kubalib.util.BBSUtil;

/**
 * 系统内Activity的父类
 *
 */
public class BaseFragmentActivity extends AppCompatActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate so the action bar exists when the theme provides one; themes
        // without one are skipped by the null check.
        initActionbar();
        UiUtils.registerActivity(this);
    }

    private void initActionbar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayUseLogoEnabled(true);
            actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerActivity in onCreate; subclasses overriding either method must call
        // super to keep the pair intact.
        UiUtils.unregisterActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        BBSUtil.onPause(this);

    }
    @Override
    protected void onResume() {
        super.onResume();
        BBSUtil.onResume(this);
    }


}
