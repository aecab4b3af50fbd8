/*
 * Reads the panel's activity and content at click time, starts a CHANNEL_QQ_ZONE share through
 * ShareManager, then dismisses through the panel's callback when one is set.
 */
package com.quavivik.share;

import android.view.View;

class ShareQqZoneClickListener implements View.OnClickListener {
    final SharePanelView panelView;

    ShareQqZoneClickListener(SharePanelView callback) {
        panelView = callback;
    }

    @Override
    public void onClick(View v) {
        ShareManager.getInstance(panelView.activity).shareToQqZone(panelView.activity, panelView.shareModel);

        if (panelView.callback != null) {
            panelView.callback.onDismiss();
        }
    }
}
