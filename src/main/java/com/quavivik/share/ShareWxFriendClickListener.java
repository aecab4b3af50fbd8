/*
 * Panel button handler that starts a CHANNEL_WX_FRIEND share with the panel's current activity and
 * content, then asks the panel's callback, if any, to dismiss.
 */
package com.quavivik.share;

import android.view.View;

class ShareWxFriendClickListener implements View.OnClickListener {
    final SharePanelView panelView;

    ShareWxFriendClickListener(SharePanelView panelView) {
        this.panelView = panelView;
    }

    @Override
    public void onClick(View v) {
        ShareManager.getInstance(panelView.activity).shareToWxFriend(panelView.activity, panelView.shareModel);

        if (panelView.callback != null) {
            panelView.callback.onDismiss();
        }
    }
}
