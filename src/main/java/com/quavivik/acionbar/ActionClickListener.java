/*
 * Forwards clicks on the first action icon and the action text, which share one instance, to the
 * activity's onActionClicked hook.
 */
package com.quavivik.acionbar;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
    final AbsActionBarActivity activity;

    ActionClickListener(AbsActionBarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onActionClicked();
    }
}
