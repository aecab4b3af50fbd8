/*
 * Dialog button handler that asks the activity to request the permissions captured at
 * construction, by calling requestPermissions() with that list on each click.
 */
package com.quavivik.permissiondispatcher;

import android.content.DialogInterface;

import java.util.List;

/**
 * @className RequestPermissionsListener
 * @packageName com.quavivik.permissiondispatcher
 */

class RequestPermissionsListener implements DialogInterface.OnClickListener {


    final ShadowPermissionActivity activity;
    final List permissions;

    RequestPermissionsListener(ShadowPermissionActivity activity, List permissions) {
        this.activity = activity;
        this.permissions = permissions;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.requestPermissions(permissions);
    }
}
