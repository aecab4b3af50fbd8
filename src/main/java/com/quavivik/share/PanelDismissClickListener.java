/*
 * Click handler that asks the owning panel's callback to dismiss; nothing happens when the panel
 * has no callback set.
 */
package com.quavivik.share;

import android.view.View;

class PanelDismissClickListener implements View.OnClickListener {
    final SharePanelView panelView;

    PanelDismissClickListener(SharePanelView panelView) {
        this.panelView = panelView;
    }

    @Override
    public void onClick(View v) {
        if (panelView.callback != null) {
            panelView.callback.onDismiss();
        }
    }
}
