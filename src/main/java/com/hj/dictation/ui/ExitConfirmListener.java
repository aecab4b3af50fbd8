/*
 * Dialog click handler that exits the app in a fixed order: release the stream player, store a
 * flag in the default preferences, release the ad wall, then finish the activity.
 */
package com.hj.dictation.ui;

import android.content.DialogInterface;
import android.preference.PreferenceManager;

import com.hj.adwall.ADWallActivity;
import com.hj.dictation.ui.widget.StreamPlayer;

class ExitConfirmListener implements
        DialogInterface.OnClickListener {
    final MainActivity activity;

    ExitConfirmListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        if (StreamPlayer.getInstance() != null) {
            StreamPlayer.getInstance().release();
        }
        // The activity's preferences field is created here when it is still null, so the write
        // below always has a target.
        if (activity.sp == null) {
            activity.sp = PreferenceManager.getDefaultSharedPreferences(activity.getActivity());
        }
        // commit writes synchronously, so the flag is stored before finish runs.
        activity.sp.edit().putBoolean("IS1STSTARTBBS", true)
                .commit();
        ADWallActivity.releaseAds(activity.getApplicationContext());
        activity.finish();
    }
}
