/*
 * Key listener that ProgressDialog2 installs so the progress dialog cannot be closed with keys.
 */
package com.quavivik.framework.automaticupdate;

import android.content.DialogInterface;
import android.view.KeyEvent;

class ProgressKeyListener implements android.content.DialogInterface.OnKeyListener {
    final ProgressDialog2 mDialog;
    
    ProgressKeyListener(ProgressDialog2 dialog) {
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
