/*
 * Once registered, keeps AutoTrackWindowHelper pointed at the Activity resumed most recently, and
 * ignores every other lifecycle event.
 */
package com.quavivik.journalbi.autotrack;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.quavivik.journalbi.autotrack.popup.AutoTrackWindowHelper;

/**
 * 圈选窗口的对话框显示在当前前台的Activity上
 */
class AutoTrackActivityCallbacks implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Because this runs on every resume, an Activity that returns to the front after another
        // one finishes becomes the helper's context again.
        AutoTrackWindowHelper.getInstance().setContext(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
