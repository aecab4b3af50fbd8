package com.quavivik.pushsdk;

import android.util.Log;

/**
 * @className MiPushLogger
 * @packageName com.quavivik.pushsdk
 */

class MiPushLogger implements com.xiaomi.a.a.b.a_2 {
    final PushInitializer participant;
    MiPushLogger(PushInitializer participant) {
        this.participant = participant;
    }

    @Override
    public void a(String content, Throwable t) {
        Log.d("ApplicationParticipant", content, t);
    }

    @Override
    public void b(String content) {
        Log.d("ApplicationParticipant", content);
    }

    @Override
    public void a(String content) {
    }
}
