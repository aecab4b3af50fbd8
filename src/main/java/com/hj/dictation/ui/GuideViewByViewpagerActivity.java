/*
 * Shows the onboarding guide: a ViewPager filled by GuideViewPagerAdapter from three background
 * drawable IDs, with the action bar hidden.
 */
package com.hj.dictation.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.hj.dictation.R;
import com.hj.dictation.adapter.GuideViewPagerAdapter;

/**
 * 引导页
 * 
 */
public class GuideViewByViewpagerActivity extends AppCompatActivity {

	private ViewPager mGuideViewPager;
	/**
	 * The array order is the order the guide images are passed to the pager adapter.
	 */
	private Integer[] mGuideViewBackgrounds = { R.drawable.ico_loading_guide1, R.drawable.ico_loading_guide2, R.drawable.ico_loading_guide3 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide_view);
		mGuideViewPager = (ViewPager) findViewById(R.id.viewpager_guide_view);
		mGuideViewPager.setAdapter(new GuideViewPagerAdapter(getSupportFragmentManager(), mGuideViewBackgrounds));
		// Keeps one page on each side of the current page loaded.
		mGuideViewPager.setOffscreenPageLimit(1);
		getSupportActionBar().hide();
	}

}
