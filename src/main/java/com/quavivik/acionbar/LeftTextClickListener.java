/*
 * Forwards clicks on the left text view to the activity's onLeftTextClicked hook, which does
 * nothing unless overridden.
 */
package com.quavivik.acionbar;

import android.view.View;

class LeftTextClickListener implements View.OnClickListener {

    final AbsActionBarActivity activity;

    LeftTextClickListener(AbsActionBarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onLeftTextClicked();
    }
}
