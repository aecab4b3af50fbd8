// Stand-in for the MiPush SDK's Logger under its obfuscated name (not served): setLogger as a().
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class c_2 {
    private static com.xiaomi.a.a.b.a_2 logger;

    public static void a(Context context, com.xiaomi.a.a.b.a_2 newLogger) {
        logger = newLogger;
    }
}
