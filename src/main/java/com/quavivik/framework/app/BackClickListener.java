/*
 * Back-button listener that calls the activity's onBackPressed, including any subclass override,
 * unless the auto-tracking helper claims the click.
 */
package com.quavivik.framework.app;

import android.view.View;

import com.quavivik.journalbi.autotrack.popup.AutoTrackViewUtils;

class BackClickListener implements View.OnClickListener {

    final AbsActionBarActivity activity;

    BackClickListener (AbsActionBarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
		boolean intercept = false;
		intercept = AutoTrackViewUtils.onViewClick(view);
		if(!intercept){
			activity.onBackPressed();
		}
	}
}
