/*
 * Panel button handler that starts a CHANNEL_SINA_WEIBO share with the panel's current activity
 * and content, then asks the panel's callback, if any, to dismiss.
 */
package com.quavivik.share;

import android.view.View;

class ShareSinaWeiboClickListener implements View.OnClickListener {
    final SharePanelView panelView;

    ShareSinaWeiboClickListener(SharePanelView callback) {
        panelView = callback;
    }

    @Override
    public void onClick(View v) {
        ShareManager.getInstance(panelView.activity).shareToSinaWeibo(panelView.activity, panelView.shareModel);

        if (panelView.callback != null) {
            panelView.callback.onDismiss();
        }
    }
}
