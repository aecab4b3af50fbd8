/*
 * Handler on the WorkHandler thread's looper that hands each message without a callback to the
 * owner's handleMessage, on that thread.
 */
package com.quavivik.common.thread;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class WorkThreadHandler extends Handler {

    final WorkHandler owner;

    WorkThreadHandler(WorkHandler owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        owner.handleMessage(msg);
    }

}
