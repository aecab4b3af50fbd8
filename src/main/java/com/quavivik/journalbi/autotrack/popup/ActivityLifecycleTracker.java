/*
 * Tracks whether the app has any started activity and reports the transitions to one listener. The
 * constructor registers itself with the Application, so getInstance must be called with it once,
 * and setListener must be called before the first activity starts because the callbacks invoke the
 * listener without a null check.
 */
package com.quavivik.journalbi.autotrack.popup;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    private static volatile ActivityLifecycleTracker instance;

    private ActivityLifecycleTracker(Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    public static ActivityLifecycleTracker getInstance(Application application) {
        if (instance == null) {
            synchronized (ActivityLifecycleTracker.class) {
                if (instance == null) {
                    instance = new ActivityLifecycleTracker(application);
                }
            }
        }
        return instance;
    }

    /**
     * Lifecycle listener interface for activity.
     */
    public interface ActivityLifecycleListener {

        void onForeground(Activity activity, boolean isColdStart);

        void onBackground(Activity activity);
    }

    private ActivityLifecycleListener listener;
    private boolean started = false;
    /**
     * Number of activities currently started; the app counts as foreground while this is above
     * zero.
     */
    private int startedCount = 0;

    public ActivityLifecycleListener getListener() {
        return listener;
    }

    public void setListener(ActivityLifecycleListener listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Fires only on 0 -> 1, and isColdStart is true only the first time: A starts (cold
        // foreground), B starts (count 2), A and B stop (background at 0), A starts again (warm
        // foreground).
        if (startedCount++ == 0) {
            listener.onForeground(activity, !started);
            started = true;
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
        if (--startedCount == 0) {
            listener.onBackground(activity);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
