/*
 * Names the active network: none when there is no ConnectivityManager or no connected network,
 * wifi for Wi-Fi, and otherwise the network's subtype name.
 */
package com.quavivik.journalbi.journal.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络类型名称: wifi, 移动网络的子类型名, 或 none
 */
public final class NetworkTypeUtil {

    private NetworkTypeUtil() {
    }

    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        // Any type other than Wi-Fi falls through to here; a mobile network gives its subtype
        // name, such as LTE.
        return info.getSubtypeName();
    }
}
