/*
 * Singleton that holds a queue of Intents for BIJournalService and the binding used to deliver
 * them. sendIntent queues the Intent, then either binds once or posts MSG_SEND. The main-looper
 * handler calls sendPending, which sends the head Intent, removes it only after the send succeeds,
 * and reposts itself until the queue is empty, then unbinds. ActivityLifecycleTracker and
 * startServiceSafely write foreground and compatEnabled, and shouldUseCompat reads them.
 */
package com.quavivik.journalbi.journal;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.quavivik.framework.app.AppManager;
import com.quavivik.journalbi.journal.helper.BILogger;

import java.util.concurrent.ConcurrentLinkedQueue;

/*******
 *
 * 以Bind Service + Messenger的方式代替Start Service，转发Intent给BIJournalService
 *
 *******/
public class ServiceCompat {

    private Application application;
    private ServiceConnection serviceConnection;
    private static ServiceCompat instance;
    /**
     * Starts true, so shouldUseCompat stays false until the tracker sees the last activity stop.
     */
    volatile boolean foreground = true;
    volatile boolean compatEnabled = false;
    volatile Messenger messenger;
    private ConcurrentLinkedQueue<Intent> pendingIntents =new ConcurrentLinkedQueue<Intent>();
    private final int MSG_SEND = 0x01;

    /**
     * Bound to the main looper, so sendPending runs on the main thread whichever thread calls
     * sendIntent.
     */
    Handler handler=new ServiceCompatHandler(this, Looper.getMainLooper());

    public ServiceCompat(){
    }

    public static ServiceCompat getInstance() {
        if (instance == null) {
            synchronized (ServiceCompat.class) {
                if(instance == null) {
                    instance = new ServiceCompat();
                }
            }
        }
        return instance;
    }

    /******
     * 初始化
     ******/
    public synchronized void init() {
        // Without an application, sendIntent does nothing and shouldUseCompat is false, so init
        // must run before compat delivery can work.
        application = AppManager.getInstance().getApplication();
        if(application != null) {
            application.registerActivityLifecycleCallbacks(new ActivityLifecycleTracker(this));
        }
    }


    /*****
     * 1、如果messenger是空，先获得messenger
     * 2、如果messenger存在，发送Message
     * @param intent
     */
    public synchronized void sendIntent(Intent intent) {
        // Intents sent before init are dropped because application is still null.
        if(application != null) {
            // 将所有的Intent添加到Pending Queue中
            pendingIntents.add(intent);
            // 开始执行
            if(messenger == null) {
                BILogger.info("setServiceCompat mMessenger=" + messenger);
                // A connection already in progress is reused, so repeated calls during binding
                // only queue; delivery begins from onServiceConnected.
                if(serviceConnection == null) {
                    Intent serviceIntent = new Intent(application, BIJournalService.class);
                    serviceConnection = new CompatServiceConnection(this);
                    application.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
                }
            } else {
                BILogger.info("setServiceCompat mMessenger=" + messenger);
                handler.sendEmptyMessage(MSG_SEND);
            }
        }
    }

    /*****
     * 发送Pending Queue中的所有数据
     ***/
    final synchronized void sendPending() {
        // An empty queue or a lost messenger ends the cycle by unbinding, so the binding lasts
        // only while there is work.
        if(messenger == null || pendingIntents.isEmpty()) {
            unbindCompatService();
            return;
        }
        try {
            // Peeking first and polling only after send keeps the Intent at the head if send
            // throws.
            Intent queueIntent = pendingIntents.peek();
            Message message = Message.obtain(null, 0, queueIntent);
            messenger.send(message);
            pendingIntents.poll();
            // One Intent is sent per handler pass. For example, three queued Intents take three
            // passes, and a fourth pass that finds the queue empty unbinds.
            handler.sendEmptyMessage(MSG_SEND);
        } catch (Exception e) {
            e.printStackTrace();
            // The Intent stays queued; the next sendIntent binds again and resends it.
            unbindCompatService();
        }
    }

    private synchronized void unbindCompatService() {
        try {
            if(serviceConnection != null) {
                application.unbindService(serviceConnection);
                // Clearing both fields lets the next sendIntent bind again from scratch.
                serviceConnection = null;
                messenger = null;
                BILogger.info("setServiceCompat unbindService. mMessenger="+messenger);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean shouldUseCompat(){
        return application != null && compatEnabled && !foreground;
    }

    public void setCompatEnabled(boolean compatEnabled) {
        this.compatEnabled = compatEnabled;
    }
}
