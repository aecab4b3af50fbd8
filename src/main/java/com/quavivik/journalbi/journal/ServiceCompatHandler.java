/*
 * Main-looper handler for ServiceCompat. Every message, whatever its what value, triggers one
 * sendPending pass, so the send loop advances one Intent per message.
 */
package com.quavivik.journalbi.journal;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.quavivik.journalbi.journal.helper.BILogger;

class ServiceCompatHandler extends Handler{

    final ServiceCompat owner;

    ServiceCompatHandler(ServiceCompat owner, Looper looper){
        super(looper);
        this.owner=owner;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        BILogger.info("init service compat handleMessage.");
        owner.sendPending();
    }
}
