/*
 * On every dismissal of the dialog, whether from its buttons or the back key, runs the dialog's
 * result callback if one has been set.
 */
package com.hj.dictation.util.normandy;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnDismissListener {

    final NormandyHelper.NormandyDialog dialog;

    DialogDismissListener(NormandyHelper.NormandyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (this.dialog.callback != null) {
            this.dialog.callback.onResult();
        }
    }
}
