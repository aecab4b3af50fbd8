/*
 * Action-bar root listener that turns two clicks less than a second apart into
 * onActionBarDoubleClicked, keeping the first click's time on the activity. Clicks that the
 * auto-tracking helper claims are ignored.
 */
package com.quavivik.framework.app;

import android.view.View;

import com.quavivik.journalbi.autotrack.popup.AutoTrackViewUtils;

class ActionBarDoubleClickListener implements View.OnClickListener {

    final AbsActionBarActivity activity;

    ActionBarDoubleClickListener(AbsActionBarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
    	boolean intercept=false;
    	// A true result from the tracking helper swallows the click, so it does not count toward a
    	// double click.
    	intercept = AutoTrackViewUtils.onViewClick(view);
    	if(!intercept){
    		// a second click within 1000 ms counts as a double click
    		if (System.currentTimeMillis() - activity.mPreviousClickTime > 1000L) {
    			activity.mPreviousClickTime = System.currentTimeMillis();
    		} else {
    			// For example, a click at 5000 ms stores 5000 and a click at 5800 fires; the
    			// stored time is not reset, so a third click at 5900 fires again.
    			activity.onActionBarDoubleClicked();
    		}
    	}
    }

}
