/*
 * Fires onActionBarDoubleClicked when a click on the bar's root view comes within 1000 ms of the
 * stored start time; otherwise it restarts the window.
 */
package com.quavivik.acionbar;

import android.view.View;

class ActionBarDoubleClickListener implements View.OnClickListener {
    final AbsActionBarActivity activity;

    ActionBarDoubleClickListener(AbsActionBarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // a second click within one second counts as a double click
        if (System.currentTimeMillis() - activity.mPreviousClickTime > 1000L) {
            // Example: clicks at T and T+600 fire the hook, and T+1500 starts anew.
            this.activity.mPreviousClickTime = System.currentTimeMillis();
        } else {
            activity.onActionBarDoubleClicked();
        }
    }
}
