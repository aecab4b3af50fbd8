/*
 * Cancel handler of the download dialog: it dismisses the splash and finishes the inner page
 * without downloading, and each step does nothing when the view or context is of another type.
 */
package com.quavivik.dsp.action;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

final class DialogCancelListener implements DialogInterface.OnClickListener {
    final View view;
    final Context context;

    DialogCancelListener(View view, Context context) {
        this.view = view;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AdClickHandler.closeSplashView(view);
        AdClickHandler.finishInnerPage(context);
    }
}
