/*
 * Classifies the device's active network as one of four string constants. It reads the active
 * NetworkInfo through NetworkUtils and compares its type name.
 */
package com.quavivik.js.util;

import android.content.Context;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.quavivik.common.util.NetworkUtils;

/**
 * Network Utils
 */
public class JSNetworkUtil {

    public static String getNetworkType(Context context) {
        String networkType;
        NetworkInfo netWorkInfo = NetworkUtils.getActiveNetworkInfo2(context);
        // When there is no active network, the result is NONE.
        if (netWorkInfo == null) {
            networkType = NONE;
        } else {
            String typeName = netWorkInfo.getTypeName();
            // Type names are matched exactly and case-sensitively. "WIFI" gives WIFI, "MOBILE"
            // gives WWAN, and any other name, such as "ETHERNET", gives UNKNOWN.
            if (TextUtils.equals(typeName, "WIFI")) {
                networkType = WIFI;
            } else if (TextUtils.equals(typeName, "MOBILE")) {
                networkType = WWAN;
            } else {
                networkType = UNKNOWN;
            }
        }
        return networkType;
    }

    ////////////////////////////////////////////////////////////////////private field////////////////////////////////////////////////////////////////////

    // 未知类型网络 (some TDMA CDMA or future network)
    public static final String UNKNOWN = "UNKNOWN";

    // 无网络
    public static final String NONE = "NONE";

    // wifi
    public static final String WIFI = "WIFI";

    // 2G/3G
    public static final String WWAN = "WWAN";

}
