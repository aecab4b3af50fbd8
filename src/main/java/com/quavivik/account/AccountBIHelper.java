/*
 * Collects account analytics events through one shared instance. A caller starts a pending event
 * with buildEvent, chains addExtData to attach name/value pairs, and then calls commit. Commit
 * logs the event, hands its context, key and pairs to AnalyticsTracker, and clears it. Only one
 * event can be pending, so a second buildEvent before commit replaces the first and it is never
 * sent. The lifecycle methods forward to AnalyticsTracker and identify a fragment by its simple
 * class name.
 */
package com.quavivik.account;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.quavivik.framework.bi.AnalyticsTracker;

import java.util.HashMap;

/**
 * 账号相关的统计信息统一入口
 */

public final class AccountBIHelper {

    private static final String TAG = "BIUtils";

    /**
     * Pending event: null before the first buildEvent and after each commit; while it is null,
     * addExtData and commit do nothing.
     */
    private BIEvent mBIEvent;

    private static AccountBIHelper sInstance;

    /**
     * Created on the first call; later calls return the same object, so every caller shares its
     * one pending event.
     */
    public static AccountBIHelper getInstance() {
        if (sInstance == null) {
            sInstance = new AccountBIHelper();
        }
        return sInstance;
    }

    private AccountBIHelper() {

    }


    public AccountBIHelper buildEvent(Context context, String event) {
        // BIEvent.addExtData drops a null name and value, so this starts an event with an empty
        // pair map.
        return buildEvent(context, event, null, null);
    }

    public AccountBIHelper buildEvent(Context context, String event, String extName, String extValue) {
        mBIEvent = new BIEvent(context, event);
        mBIEvent.addExtData(extName, extValue);
        return this;
    }

    public AccountBIHelper addExtData(String extName, String value) {
        if (mBIEvent != null) {
            mBIEvent.addExtData(extName, value);
        }
        return this;
    }

    public void commit() {
        if (mBIEvent != null) {
            Log.i(TAG, mBIEvent.toString());
            AnalyticsTracker.getInstance().trackEvent(mBIEvent.getContext(), mBIEvent.getEventKey(), mBIEvent.getExtData());
            // Cleared after sending so that a second commit cannot report the same event again.
            mBIEvent = null;
        }
    }

    public void onResumeActivity(Activity context) {
        AnalyticsTracker.getInstance().onResume(context);
    }

    public void onPauseActivity(Activity context) {
        AnalyticsTracker.getInstance().onPause(context);
    }

    public void onResumeFragment(Activity context, Fragment fragment) {
        AnalyticsTracker.getInstance().onResumeFragment(context, fragment.getClass().getSimpleName());
    }

    public void onPauseFragment(Activity context, Fragment fragment) {
        AnalyticsTracker.getInstance().onPauseFragment(context, fragment.getClass().getSimpleName());
    }

    private class BIEvent {

        private Context mContext;

        private String mEventKey;

        private HashMap<String, String> mExtData;

        BIEvent(Context context, String eventKey) {
            mContext = context;
            mEventKey = eventKey;
            mExtData = new HashMap<String, String>();
        }

        void addExtData(String name, String value) {
            // Pairs with a null or empty name or value are skipped, and a repeated name overwrites
            // the earlier value; for example, adding ("result","success") and then ("status","")
            // leaves {result=success}.
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(value)) {
                return;
            }
            mExtData.put(name, value);
        }

        public Context getContext() {
            return mContext;
        }

        public String getEventKey() {
            return mEventKey;
        }

        public HashMap<String, String> getExtData() {
            return mExtData;
        }

        @Override
        public String toString() {
            return new StringBuilder().append("mEventKey = ")
                    .append(mEventKey).append("  mEventParams = ").append(mExtData != null ? mExtData.toString() : "").toString();
        }

    }
}
