/*
 * Panel button handler that starts a CHANNEL_QQ_FRIEND share with the panel's current activity and
 * content, then asks the panel's callback, if any, to dismiss.
 */
package com.quavivik.share;

import android.view.View;

class ShareQqFriendClickListener implements View.OnClickListener {
    final SharePanelView panelView;

    ShareQqFriendClickListener(SharePanelView panelView) {
        this.panelView = panelView;
    }

    @Override
    public void onClick(View v) {
        ShareManager.getInstance(panelView.activity).shareToQqFriend(panelView.activity, panelView.shareModel);

        if (panelView.callback != null) {
            panelView.callback.onDismiss();
        }
    }
}
