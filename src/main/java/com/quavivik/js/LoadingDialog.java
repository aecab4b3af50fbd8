/*
 * Holds at most one full-screen translucent loading Dialog built from js_loading_dialog and shares
 * it app-wide through an eagerly created singleton.
 */
package com.quavivik.js;

import android.app.Dialog;
import android.content.Context;

public class LoadingDialog {
    private Dialog mDialog;

    private static LoadingDialog mInstance = new LoadingDialog();

    public static LoadingDialog getInstance() {
        if(mInstance == null) {
            mInstance = new LoadingDialog();
        }
        return mInstance;
    }

    private LoadingDialog() {
    }

    public void show(Context context) {
        try {
            // Dismissing first means a new show replaces any dialog still open, so only one is
            // ever held.
            dismiss();
            mDialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
            mDialog.setContentView(R.layout.js_loading_dialog);
            mDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            // Clearing the field after a failure keeps isShowing false and makes later dismiss
            // calls no-ops.
            mDialog = null;
        }
    }
    
    public void show(Context context, boolean flag) {
            dismiss();
            mDialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
            mDialog.setContentView(R.layout.js_loading_dialog);
            // flag controls both back-key cancel and tap-outside cancel; unlike show(Context),
            // failures here propagate to the caller.
            mDialog.setCancelable(flag);
            mDialog.setCanceledOnTouchOutside(flag);
            mDialog.show();
    }

    public boolean isShowing() {
        return mDialog!=null && mDialog.isShowing();
    }

    /**
     * Has the same effect as dismiss.
     */
    public void cancel() {
        if(mDialog!=null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    public void dismiss() {
        if(mDialog!=null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

}
