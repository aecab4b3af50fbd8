/*
 * Menu item listener that starts a BatchDeleteTask on the fragment when its selection map holds
 * entries. In every case it then leaves multiple-selection mode and returns false.
 */
package com.hj.dictation.ui;

import android.view.MenuItem;

import java.util.Map;

class SelectedDownloadMenuListener implements
        MenuItem.OnMenuItemClickListener {

    final LocalMediaDictationListFragment.ActionModeCallback holder;

    SelectedDownloadMenuListener(LocalMediaDictationListFragment.ActionModeCallback holder) {
        this.holder = holder;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        Map<String, String> selectedMap = holder.fragment.getSelectedMap();
        // A null or empty map skips the task, but the mode change below still runs.
        if (selectedMap != null && selectedMap.size() != 0) {
            holder.fragment.new BatchDeleteTask().execute();
        }

        holder.fragment.changeMultipeMode(false);
        return false;
    }

}
