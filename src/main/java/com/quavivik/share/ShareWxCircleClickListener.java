/*
 * Panel button handler that starts a CHANNEL_WX_CIRCLE share with the panel's current activity and
 * content, then asks the panel's callback, if any, to dismiss.
 */
package com.quavivik.share;

import android.view.View;

class ShareWxCircleClickListener implements View.OnClickListener {
    final SharePanelView panelView;

    ShareWxCircleClickListener(SharePanelView panelView) {
        this.panelView = panelView;
    }

    @Override
    public void onClick(View v) {
        ShareManager.getInstance(panelView.activity).shareToWxCircle(panelView.activity, panelView.shareModel);

        if (panelView.callback != null) {
            panelView.callback.onDismiss();
        }
    }
}
