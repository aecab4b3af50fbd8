/*
 * Broadcasts download status codes to registered observers through one lazily created shared
 * instance. Callers get the instance, add observers, then call notifyStatus with one of the status
 * constants or another int.
 */
package com.quavivik.framework.automaticupdate.observer;

import java.util.Observable;

/**
 * 用来监听是否下载完成
 * 
 */
public class UpdateStatusNotifier extends Observable
{
    public static final int STATUS_COMPLETE = 0x3E0;

    public final static int STATUS_ERROR = -999;

    public final static int STATUS_INTERRUPTED = -1;

    private static UpdateStatusNotifier instance = null;

    private UpdateStatusNotifier()
    {
    }

    public static UpdateStatusNotifier getInstance()
    {
        if (instance == null)
        {

            instance = new UpdateStatusNotifier();
        }
        return instance;
    }

    /**
     * Observable.notifyObservers does nothing unless setChanged was called first, so both calls
     * must stay in this order.
     */
    public void notifyStatus(int status)
    {
        setChanged();
        notifyObservers(status);
    }
}
