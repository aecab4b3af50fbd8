/*
 * Bridges a panel's dismiss callback to a dialog, so each dismiss request from the panel closes
 * that dialog.
 */
package com.quavivik.share;

class PanelDismissListener implements SharePanelView.PanelCallback {

    final SharePanelDialog dialog;

    PanelDismissListener(SharePanelDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss() {
        dialog.dismiss();
    }
}
