/*
 * Menu item listener that starts a batch download in the action mode's fragment, then leaves
 * multiple-selection mode and returns false.
 */
package com.hj.dictation.ui;

import android.view.MenuItem;

class BatchDownloadMenuListener implements
		MenuItem.OnMenuItemClickListener {

	final DictationListFragment.ActionModeCallback holder;

	BatchDownloadMenuListener(DictationListFragment.ActionModeCallback holder) {
		this.holder = holder;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		holder.fragment.startBatchDownload();
		holder.fragment.changeMultipeMode(false);
		return false;
	}

}
