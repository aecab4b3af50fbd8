/*
 * Checks permission state on the device. SYSTEM_ALERT_WINDOW and WRITE_SETTINGS are special
 * permissions granted through system settings screens, so on Marshmallow and later they are
 * checked through Settings.canDrawOverlays and Settings.System.canWrite, and every other
 * permission goes through PermissionChecker. hasPermissions answers yes or no, and
 * getDeniedPermissions lists the ones missing.
 */
package com.quavivik.permissiondispatcher;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.PermissionChecker;

import java.util.ArrayList;
import java.util.List;

/**
 * @className PermissionUtils
 * @packageName com.quavivik.permissiondispatcher
 * @description 权限工具类，判断权限状态，以及申请时机。
 */

public final class PermissionUtils {

    private PermissionUtils() {

    }

    public static boolean isMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    @TargetApi(Build.VERSION_CODES.M)
    public static boolean hasPermissions(Context context, String... permissions) {

        // With an empty argument list the loop never runs and the method returns true.
        boolean granted = true;

        for (String permission : permissions) {
            // The isMarshmallow() guard keeps the Settings calls off older versions, where these
            // two permissions fall through to PermissionChecker like any other; @TargetApi only
            // quiets lint.
            if (isMarshmallow() && permission.equals(Manifest.permission.SYSTEM_ALERT_WINDOW)) {
                granted = granted && Settings.canDrawOverlays(context);
            } else if (isMarshmallow() && permission.equals(Manifest.permission.WRITE_SETTINGS)) {
                granted = granted && Settings.System.canWrite(context);
            } else {
                granted = granted && PermissionChecker.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
            }

            //只要出现了一个未允许的，那么权限就算申请失败。
            if (!granted) {
                // Stops at the first missing permission, so later entries are not checked.
                return false;
            }
        }

        return true;
    }

    @TargetApi(Build.VERSION_CODES.M)
    public static List<String> getDeniedPermissions(
            Activity activity,
            String... permissions) {

        List<String> deniedPermissions = new ArrayList<>();

        // Below Marshmallow nothing counts as denied and the list comes back empty.
        if (!isMarshmallow()) {
            return deniedPermissions;
        }

        // Keeps input order and repeats a permission once for each time it appears in the
        // arguments.
        for (String permission : permissions) {
            if (isMarshmallow() && permission.equals(Manifest.permission.SYSTEM_ALERT_WINDOW)) {
                if (!Settings.canDrawOverlays(activity)) {
                    deniedPermissions.add(permission);
                }

            } else if (isMarshmallow() && permission.equals(Manifest.permission.WRITE_SETTINGS)) {
                if (!Settings.System.canWrite(activity)) {
                    deniedPermissions.add(permission);
                }
            } else {
                if (PermissionChecker.checkSelfPermission(activity, permission) !=
                        PackageManager.PERMISSION_GRANTED) {
                    deniedPermissions.add(permission);
                }
            }
        }
        return deniedPermissions;
    }


}
