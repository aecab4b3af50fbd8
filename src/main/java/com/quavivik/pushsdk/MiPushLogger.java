/*
 * Sends MiPush SDK log output to Logcat at debug level under one fixed tag, with or without a
 * throwable. setTag is a no-op, so the SDK cannot change that tag.
 */
package com.quavivik.pushsdk;

import android.util.Log;

/**
 * @className MiPushLogger
 * @packageName com.quavivik.pushsdk
 */

class MiPushLogger implements com.xiaomi.channel.commonutils.logger.LoggerInterface {
    final PushInitializer participant;
    MiPushLogger(PushInitializer participant) {
        this.participant = participant;
    }

    @Override
    public void log(String content, Throwable t) {
        Log.d("ApplicationParticipant", content, t);
    }

    @Override
    public void log(String content) {
        Log.d("ApplicationParticipant", content);
    }

    /**
     * Left empty so the tag stays fixed.
     */
    @Override
    public void setTag(String tag) {
    }
}
