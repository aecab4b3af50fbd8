/*
 * Shared listener for the action icon and the action text that passes each click to
 * onActionClicked, unless the auto-tracking helper reports that it has already handled the click.
 */
package com.quavivik.framework.app;

import android.view.View;

import com.quavivik.journalbi.autotrack.popup.AutoTrackViewUtils;

class ActionClickListener implements View.OnClickListener {

    final AbsActionBarActivity activity;

    ActionClickListener(AbsActionBarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        boolean intercept = false;
        intercept = AutoTrackViewUtils.onViewClick(view);
        if (!intercept) {
            activity.onActionClicked();
        }

    }

}
