/*
 * Completes the bind started by ServiceCompat.sendIntent. Once the service binder arrives, it
 * becomes the owner's Messenger, and a message on the owner's main-thread handler starts draining
 * the pending Intents.
 */
package com.quavivik.journalbi.journal;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Messenger;

import com.quavivik.journalbi.journal.helper.BILogger;

class CompatServiceConnection implements ServiceConnection{
    final ServiceCompat owner;

    CompatServiceConnection(ServiceCompat owner){
        this.owner=owner;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        BILogger.info("setServiceCompat onServiceConnected=" + service);
        if(service != null) {
            owner.messenger = new Messenger(service);
            owner.handler.sendEmptyMessage(1);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }
}
