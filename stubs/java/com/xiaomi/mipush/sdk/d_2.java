// Stand-in for the MiPush SDK (not served): MiPushClient under its obfuscated name d_2, with the
// command names and registerPush as a(Context, String, String) that this app calls.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class d_2 {
    public static final String d = MiPushClient.COMMAND_SUBSCRIBE_TOPIC;
    public static final String e = MiPushClient.COMMAND_UNSUBSCRIBE_TOPIC;

    public static void a(Context context, String appId, String appKey) {
        MiPushClient.registerPush(context, appId, appKey);
    }
}
