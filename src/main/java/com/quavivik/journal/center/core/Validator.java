/*
 * Returns false before checking any permission when AppManager is not initialized or the privacy
 * agreement is not accepted. Past that check, one granted permission is enough.
 */
package com.quavivik.journal.center.core;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.quavivik.framework.app.AppManager;

/**
 * 读取设备信息前的检查: 应用已初始化且用户已同意隐私协议, 且(给出权限时)至少一个权限已授予
 */
public final class Validator {

    private Validator() {
    }

    public static boolean validate(String... permissions) {
        AppManager manager = AppManager.getInstance();
        if (!manager.isInitialized() || !manager.isPrivacyAccepted()) {
            return false;
        }
        Context context = manager.getContext();
        // With no permissions given, only the state of the app decides the result.
        if (permissions == null || permissions.length == 0) {
            return true;
        }
        for (String permission : permissions) {
            // Any single grant ends the loop. For example, validate(A, B) with only B granted
            // returns true.
            if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }
}
