/*
 * Removes a FrameLayout from its parent when a dialog is dismissed; the parent view must be a
 * ViewGroup or the cast fails.
 */
package com.quavivik.journalbi.autotrack.popup;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

final class DismissRemovalListener implements DialogInterface.OnDismissListener {
    final View parentView;
    final FrameLayout layout;

    DismissRemovalListener(View view, FrameLayout layout) {
        this.parentView = view;
        this.layout = layout;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        ((ViewGroup)this.parentView).removeView(this.layout);
    }
}
