/*
 * Forwards clicks on the third action icon to the activity's onThirdActionClicked hook, which does
 * nothing unless overridden.
 */
package com.quavivik.acionbar;

import android.view.View;

class ThirdActionClickListener implements View.OnClickListener {
    final AbsActionBarActivity activity;

    ThirdActionClickListener(AbsActionBarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onThirdActionClicked();
    }
}
