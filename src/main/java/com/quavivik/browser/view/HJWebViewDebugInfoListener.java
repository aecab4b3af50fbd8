/*
 * Appends each debug log entry from the JSSDK to the debug panel's shared log list, then refreshes
 * the adapter and scrolls to the newest entry.
 */
package com.quavivik.browser.view;

import com.quavivik.js.JSSDK;
import com.quavivik.js.model.HJWebViewLog;

class HJWebViewDebugInfoListener implements JSSDK.OnDebugInfoListener {

    final HJWebViewDebugPanel panel;

    HJWebViewDebugInfoListener(HJWebViewDebugPanel panel) {
        this.panel = panel;
    }

    @Override
    public void sendDebugInfo(HJWebViewLog log) {
        panel.logs.add(log);
        panel.logAdapter.setData(panel.logs);
        panel.logAdapter.notifyDataSetChanged();
        // size() - 1 is the index of the entry just added, so with one log this scrolls to
        // position 0.
        panel.logListView.smoothScrollToPosition(panel.logs.size() - 1);
    }
}
