/*
 * Dialog button handler that sends the user toward the settings screen by calling gotoSetting() on
 * the activity it was built with, whatever button index is passed.
 */
package com.quavivik.permissiondispatcher;

import android.content.DialogInterface;

/**
 * @className GotoSettingListener
 * @packageName com.quavivik.permissiondispatcher
 */
class GotoSettingListener implements DialogInterface.OnClickListener {


    final ShadowPermissionActivity activity;

    GotoSettingListener(ShadowPermissionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.gotoSetting();
    }
}
