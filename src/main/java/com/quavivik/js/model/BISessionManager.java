/*
 * Singleton that remembers the latest BISession: start stores it, end reports it to
 * AnalyticsTracker.endSession, and clearData drops it. end does not clear the stored session, so
 * two calls to end report it twice unless clearData comes in between.
 */
package com.quavivik.js.model;

import android.content.Context;

import com.quavivik.framework.bi.AnalyticsTracker;

/**
 * @ClassName: BISessionManager
 *
 */
public class BISessionManager
{
    private static volatile BISessionManager sInstance;

    public static BISessionManager getInstance()
    {
        if(sInstance == null)
        {
            synchronized (BISessionManager.class)
            {
                if(sInstance == null)
                    sInstance = new BISessionManager();
            }
        }
        return sInstance;
    }

    private BISessionManager()
    {}

    public void setOldData(BISession data)
    {
        mData = data;
    }

    public BISession getOldData()
    {
        return mData;
    }

    /**
     * Does nothing when no session is stored.
     */
    public void end(Context context)
    {
        if(mData != null)
        {
            AnalyticsTracker.getInstance().endSession(mData.getSessionId(), mData.getExtData());
        }
    }

    public void clearData()
    {
        mData = null;
    }

    public void start(BISession data)
    {
        setOldData(data);
    }

    /**
     * Shared by all callers with no synchronization. start replaces any earlier session without
     * ending it.
     */
    private BISession mData;
}
