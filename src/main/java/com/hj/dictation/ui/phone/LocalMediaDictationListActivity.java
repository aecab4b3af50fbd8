/*
 * Hosts LocalMediaDictationListFragment for one LocalMediaInfo taken from the intent, and acts as
 * that fragment's ActionModeController. It holds the ActionMode the fragment opens for
 * multi-select, starts it through the support action bar and gives it back on request.
 */
package com.hj.dictation.ui.phone;

import android.os.Bundle;
import android.support.v7.view.ActionMode;
import android.view.MenuItem;

import com.hj.dictation.AppConfig;
import com.hj.dictation.R;
import com.hj.dictation.actionmode.ActionModeController;
import com.hj.dictation.io.model.LocalMediaInfo;
import com.hj.dictation.ui.BaseFragmentActivity;
import com.hj.dictation.ui.LocalMediaDictationListFragment;

/**
 * 一个节目下已下载的听力列表（可多选删除）
 */
public class LocalMediaDictationListActivity extends BaseFragmentActivity implements ActionModeController {

	private ActionMode actionMode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fragment_host);
		// The intent must carry a LocalMediaInfo under FILTER_ITEM_DETAIL, because its TopicName
		// is read immediately for the title.
		LocalMediaInfo info = (LocalMediaInfo) getIntent().getSerializableExtra(AppConfig.FILTER_ITEM_DETAIL);
		setTitle(info.TopicName);
		// After a recreation the fragment manager restores the fragment itself, so a new one is
		// created only on a fresh start.
		if (savedInstanceState == null) {
			// The activity is passed in as the controller, and the media info travels in the
			// arguments bundle.
			LocalMediaDictationListFragment fragment = new LocalMediaDictationListFragment(this);
			Bundle args = new Bundle();
			args.putSerializable(AppConfig.FILTER_ITEM_DETAIL, info);
			fragment.setArguments(args);
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.fl_fragment_host, fragment, LocalMediaDictationListFragment.TAG).commit();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public ActionMode getActionMode() {
		return actionMode;
	}

	@Override
	public void setActionMode(ActionMode actionMode) {
		this.actionMode = actionMode;
	}

	@Override
	public ActionMode openActionMode(ActionMode.Callback callback) {
		// Starts the mode and returns it; storing it is left to the caller through setActionMode.
		return startSupportActionMode(callback);
	}

	/**
	 * This screen needs no reaction when multi-select mode changes.
	 */
	@Override
	public void multipeModeChanged(boolean isMultipleMode) {
	}
}
