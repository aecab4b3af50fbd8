/*
 * Click handler that PromptDialog binds to its confirm button.
 */
package com.quavivik.framework.automaticupdate;

import android.view.View;

import com.quavivik.journalbi.autotrack.popup.AutoTrackViewUtils;

class ConfirmClickListener implements View.OnClickListener {
    final PromptDialog mDialog;
    
    ConfirmClickListener(PromptDialog dialog) {
        this.mDialog = dialog;
    }
    
    @Override
    public void onClick(View v) {
        // When AutoTrackViewUtils.onViewClick returns true nothing else runs. Otherwise the
        // callback receives BUTTON_CONFIRM, or the dialog just dismisses if there is no callback.
        if (!AutoTrackViewUtils.onViewClick(v)) {
            if (mDialog.mCallback != null) {
                mDialog.mCallback.onClick(PromptDialog.BUTTON_CONFIRM);
            } else {
                mDialog.dismiss();
            }
        }
    }
}
