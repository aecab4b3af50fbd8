/*
 * Counts started activities so ServiceCompat knows whether the app has any started activity. The
 * first start marks the owner foreground and turns compat mode off. The stop that brings the count
 * back to zero marks it background but leaves compat mode as it is.
 */
package com.quavivik.journalbi.journal;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks{

    final ServiceCompat owner;
    /**
     * Counts activities started but not yet stopped. For example, A starts (1), B starts (2), then
     * A stops (1), and foreground stays true.
     */
    private int startedActivityCount;

    ActivityLifecycleTracker(ServiceCompat owner){
        this.owner = owner;
        startedActivityCount = 0;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        ++startedActivityCount;
        if (startedActivityCount == 1) {
            owner.foreground = true;
            owner.compatEnabled = false;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        --startedActivityCount;
        if (startedActivityCount == 0) {
            owner.foreground = false;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
