package com.hj.kubalib;

import android.os.Bundle;
import android.view.MenuItem;

/** The signed-in user's own topics, on every board. */
public class BBSMyFragmentActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bbs_fragment_container);
		setTitle(R.string.bbs_kuba_my);
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.bbs_fragment_container, BBSTopicListFragment.newInstance(0, true)).commit();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
