/*
 * Key listener that PromptDialog.setForceable installs so that a forced prompt cannot be closed
 * with keys.
 */
package com.quavivik.framework.automaticupdate;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements android.content.DialogInterface.OnKeyListener {
    final PromptDialog mDialog;
    
    BackKeyListener(PromptDialog dialog) {
        this.mDialog = dialog;
    }
    
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning true consumes back and search so the dialog stays open; any other key goes to
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return false;
    }
}
