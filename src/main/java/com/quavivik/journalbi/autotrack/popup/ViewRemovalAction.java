/*
 * Removes a FrameLayout from its parent once AutoTrackSelectDialog reports a save; the parent view
 * must be a ViewGroup or the cast fails.
 */
package com.quavivik.journalbi.autotrack.popup;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.quavivik.journalbi.autotrack.ui.AutoTrackSelectDialog;

final class ViewRemovalAction implements AutoTrackSelectDialog.SaveCallback {
    final View parentView;
    final FrameLayout layout;

    ViewRemovalAction(View view, FrameLayout layout) {
        this.parentView = view;
        this.layout = layout;
    }

    @Override
    public void onSaved() {
        ((ViewGroup)this.parentView).removeView(this.layout);
    }
}
