/*
 * Reads the BSSID of the current Wi-Fi connection through the application Context's WifiManager.
 * It gives null when the manager or the connection info is missing, or when the call throws
 * SecurityException.
 */
package com.quavivik.journalbi.journal.helper;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * 当前wifi的BSSID, 没有wifi时为null
 */
public final class SdkInfo {

    private SdkInfo() {
    }

    public static String getWifiBssid(Context context) {
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm == null ? null : wm.getConnectionInfo();
            return info == null ? null : info.getBSSID();
        } catch (SecurityException e) {
            return null;
        }
    }
}
