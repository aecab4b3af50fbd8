package com.hj.kubalib;

import android.os.Bundle;
import android.view.MenuItem;

/**
 * One board's topics. The board comes as the long extra "boardID" from the forum cover, or as the
 * string extra "board_id" from a posts_list link.
 */
public class BBSLanguageFragmentNewActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bbs_fragment_container);
		long boardId = getIntent().getLongExtra(BBSTopicListFragment.ARG_BOARD_ID, 0);
		String boardExtra = getIntent().getStringExtra("board_id");
		if (boardExtra != null) {
			boardId = Long.parseLong(boardExtra);
		}
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.bbs_fragment_container, BBSTopicListFragment.newInstance(boardId, false)).commit();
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
