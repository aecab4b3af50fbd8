/*
 * Dialog button handler that reports the permissions captured at construction as denied through
 * the activity's permissionDenied(). The same list object is passed on each click.
 */
package com.quavivik.permissiondispatcher;

import android.content.DialogInterface;

import java.util.ArrayList;

/**
 * @className PermissionDeniedListener
 * @packageName com.quavivik.permissiondispatcher
 */

class PermissionDeniedListener implements DialogInterface.OnClickListener {
    /**
     * Held so the click can reach the activity that showed the dialog.
     */
    final ShadowPermissionActivity activity;
    final ArrayList permissions;

    PermissionDeniedListener(ShadowPermissionActivity activity, ArrayList permissions) {

        this.activity = activity;
        this.permissions = permissions;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.permissionDenied(permissions);
    }
}
