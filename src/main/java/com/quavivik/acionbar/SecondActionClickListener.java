/*
 * Forwards clicks on the second action icon to the activity's onSecondActionClicked hook, which
 * does nothing unless overridden.
 */
package com.quavivik.acionbar;

import android.view.View;

class SecondActionClickListener implements View.OnClickListener {
    final AbsActionBarActivity activity;

    SecondActionClickListener(AbsActionBarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onSecondActionClicked();
    }
}
