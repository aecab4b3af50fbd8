/*
 * Hosts SearchResultProgramsListFragment, creating it from the EXTRA_KEY_KEYWORDS string in the
 * intent.
 */
package com.hj.dictation.ui.phone;

import android.os.Bundle;
import android.view.MenuItem;

import com.hj.dictation.R;
import com.hj.dictation.ui.BaseFragmentActivity;
import com.hj.dictation.ui.ProgramsCenterFragment;
import com.hj.dictation.ui.SearchResultProgramsListFragment;

/**
 * 搜索节目结果界面，关键词由 ProgramsCenterFragment 传入
 */
public class SearchResultProgramsListActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fragment_host);
		setTitle(R.string.search_result);
		// After a recreation the fragment manager restores the fragment with its parameters, so a
		// new one is built only on a fresh start.
		if (savedInstanceState == null) {
			String keywords = getIntent().getStringExtra(ProgramsCenterFragment.EXTRA_KEY_KEYWORDS);
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.fl_fragment_host, SearchResultProgramsListFragment.newInstance(keywords), SearchResultProgramsListFragment.TAG).commit();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			// Up finishes the screen with the left-to-right slide that reverses the opening
			// animation.
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
