/*
 * Reacts to the app moving between foreground and background as reported by
 * ActivityLifecycleTracker. Entering the foreground requests the overlay permission only while
 * tracking mode is on; going to the background always dismisses it.
 */
package com.quavivik.journalbi.autotrack;

import android.app.Activity;

import com.quavivik.journalbi.autotrack.popup.ActivityLifecycleTracker;
import com.quavivik.journalbi.autotrack.popup.OverlayPermission;

/**
 * 应用前后台切换的监听器
 */
final class AutoTrackLifecycleListener implements ActivityLifecycleTracker.ActivityLifecycleListener {
    @Override
    public void onForeground(Activity activity, boolean isFirstActivity) {
        if (AutoTrackConfigHolder.trackingActive) {
            OverlayPermission.requestOverlayPermission(activity);
        }
    }

    @Override
    public void onBackground(Activity activity) {
        OverlayPermission.dismiss();
    }
}
