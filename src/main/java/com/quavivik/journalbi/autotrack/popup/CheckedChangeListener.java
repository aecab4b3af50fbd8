/*
 * Reacts to the overlay switch: turning it on either enables tracking directly when
 * AutoTrackConfigHolder reports it already started, or asks the server through
 * AutoTrackApi.requestPermissions and leaves the outcome to PermissionResultCallback; turning it
 * off disables tracking.
 */
package com.quavivik.journalbi.autotrack.popup;

import android.content.Context;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.quavivik.journalbi.autotrack.AutoTrackConfigHolder;
import com.quavivik.journalbi.autotrack.api.AutoTrackApi;

class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final AutoTrackWindowHelper helper;
    final Switch switchView;
    final Context context;
    CheckedChangeListener(AutoTrackWindowHelper autoTrackWindowHelper, Switch switchView, Context context) {
        this.helper = autoTrackWindowHelper;
        this.switchView = switchView;
        this.context = context;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        AutoTrackLog.logDebug((new StringBuilder()).append("isChecked: ").append(isChecked).toString());

        // Any dialog left by an earlier permission result is closed on every toggle, including
        // toggles made by PermissionResultCallback itself.
        if (helper.dialog != null) {
            helper.dialog.dismiss();
        }

        if (isChecked) {

            if(AutoTrackConfigHolder.isStarted()) {
                AutoTrackConfigHolder.setEnabled(true);
                switchView.setChecked(true);
                AutoTrackConfigHolder.setStarted(true);
            }else {
                AutoTrackApi.requestPermissions(context, new PermissionResultCallback(this));
            }

        } else {
            switchView.setChecked(false);
            AutoTrackConfigHolder.setEnabled(false);
        }
    }
}
