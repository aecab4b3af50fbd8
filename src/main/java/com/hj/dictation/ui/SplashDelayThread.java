/*
 * Background thread that waits 1500 ms and then calls the activity's onSplashFinished from this
 * thread. If it is interrupted during the wait, it prints the trace and skips that call.
 */
package com.hj.dictation.ui;

import android.util.Log;

class SplashDelayThread extends Thread {
    final LoadingActivity activity;

    SplashDelayThread(LoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            Log.i("AD_GDT_Splash", "sleep-start");
            Thread.sleep(1500);
            Log.i("AD_GDT_Splash", "sleep-end");

            activity.onSplashFinished();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
