/*
 * Supplies one GuideViewFragment page per entry of the data array. Each page's newInstance call
 * receives the entry, the total page count and the page's index.
 */
package com.hj.dictation.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.hj.dictation.ui.GuideViewFragment;

public class GuideViewPagerAdapter extends FragmentPagerAdapter{
	private Integer[] mData;

	public GuideViewPagerAdapter(FragmentManager fm,Integer[] data) {
		super(fm);
		mData = data;
	}

	@Override
	public int getCount() {
		return mData.length;
	}

	@Override
	public Fragment getItem(int position) {
		return new GuideViewFragment()
				.newInstance(mData[position],mData.length,position);
	}
}
