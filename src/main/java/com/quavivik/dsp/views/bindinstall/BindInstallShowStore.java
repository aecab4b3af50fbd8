/*
 * Builds a preference key scoped to the host app's version name and code, under which a
 * bind-install "shown" flag is read with false as the default.
 */
package com.quavivik.dsp.views.bindinstall;

import android.content.Context;

import com.quavivik.common.preference.PreferenceClient;
import com.quavivik.common.util.DeviceInfo2;

public class BindInstallShowStore {

    public static final String SHOW_KEY_SUFFIX = "bindinstall_show";

    public static void checkShown(Context context, String adId) {
        boolean isShown = PreferenceClient.getInstance(context).getBoolean(buildShowKey(context), false);
    }

    public static String buildShowKey(Context context) {
        String packageName = BindInstallShowStore.class.getPackage().getName();
        String versionName = DeviceInfo2.getVersionName(context);
        String versionCode = String.valueOf(DeviceInfo2.getVersionCode(context));
        // For example, version name 2.1 and code 21 give the package name followed by
        // "_2.1_21_bindinstall_show", so each new app version gets a fresh key.
        return packageName + "_" + versionName + "_" + versionCode + "_" + SHOW_KEY_SUFFIX;
    }
}
