// Stand-in for the MiPush SDK's Logger (not served): the setLogger that this app calls.
package com.xiaomi.mipush.sdk;

import android.content.Context;

import com.xiaomi.channel.commonutils.logger.LoggerInterface;

public class Logger {
    private static LoggerInterface logger;

    public static void setLogger(Context context, LoggerInterface newLogger) {
        // Only stored; this stub writes no logs through it.
        logger = newLogger;
    }
}
