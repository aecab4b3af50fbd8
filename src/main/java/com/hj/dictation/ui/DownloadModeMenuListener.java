/*
 * Menu item listener that opens the fragment's download mode and then disables pull-to-refresh on
 * its list. It returns true to mark the click as consumed.
 */
package com.hj.dictation.ui;

import android.view.MenuItem;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class DownloadModeMenuListener implements MenuItem.OnMenuItemClickListener {

    final LocalMediaDictationListFragment fragment;

    DownloadModeMenuListener(LocalMediaDictationListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        fragment.openDownloadMode();
        fragment.mPullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        return true;
    }

}
