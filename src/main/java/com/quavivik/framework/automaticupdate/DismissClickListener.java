/*
 * Click handler that PromptDialog binds to its cancel button.
 */
package com.quavivik.framework.automaticupdate;

import android.view.View;

import com.quavivik.journalbi.autotrack.popup.AutoTrackViewUtils;

class DismissClickListener implements View.OnClickListener {

    final PromptDialog mDialog;
    
    DismissClickListener(PromptDialog dialog) {
        this.mDialog = dialog;
    }
    
    @Override
    public void onClick(View v) {
        // When AutoTrackViewUtils.onViewClick returns true nothing else runs. Otherwise the
        // callback receives RESULT_DISMISS and must dismiss the dialog itself; with no callback
        // the dialog dismisses directly.
        if (!AutoTrackViewUtils.onViewClick(v)) {
            if (mDialog.mCallback != null) {
                mDialog.mCallback.onClick(PromptDialog.RESULT_DISMISS);
            } else {
                mDialog.dismiss();
            }
        }
    }

}
