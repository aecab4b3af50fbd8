/*
 * Builds analytics events through a chained call sequence and forwards them, along with screen
 * lifecycle signals, to AnalyticsTracker. A single shared instance holds at most one pending
 * EventBuilder. newEvent or newPageEvent creates it, addParam and addParams fill it, and send
 * dispatches it and clears it. The builder's runtime type decides whether send reports a plain
 * event or a page event. The resume and pause methods hold no state and forward each call straight
 * to the tracker.
 */
package com.quavivik.hsutils;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;

import com.quavivik.common.util.LogUtil;
import com.quavivik.framework.bi.AnalyticsTracker;

import java.util.HashMap;

/**
 * <p>
 *   Tools of BI Track utils
 * </p>
 */

public final class BiTracker
{
    /**
     * Log tag used for both the send debug line and the lifecycle debug lines.
     */
    private static final String TAG  = "LeagueBIUtils";
    /**
     * The event being assembled, or null when none is pending. Starting a new event replaces an
     * unsent one, so its parameters are lost.
     */
    private EventBuilder        builder;
    /**
     * Event code passed with every page event to AnalyticsTracker.onPageEvent.
     */
    private static final String PAGE_EVENT_CODE = "2500";

    private static BiTracker    instance;

    /**
     * Creates the instance lazily on the first call and returns the same object afterwards.
     */
    public static BiTracker getInstance()
    {
        if (instance == null)
        {
            instance = new BiTracker();
        }
        return instance;
    }

    private BiTracker()
    {
    }

    public BiTracker newEvent(Context cx, String eventKey)
    {
        return newEvent(cx, eventKey, null, null);
    }

    /**
     * The key is checked here, and addParam also drops the pair if the value is empty, so an event
     * may start with no parameters.
     */
    public BiTracker newEvent(Context cx, String eventKey, String key, String value)
    {
        this.builder = new EventBuilder(cx, eventKey);
        if (!TextUtils.isEmpty(key))
        {
            this.builder.addParam(key, value);
        }
        return this;
    }

    public BiTracker newPageEvent(Context cx, String eventKey)
    {
        return newPageEvent(cx, eventKey, null, null);
    }

    public BiTracker newPageEvent(Context cx, String eventKey, String key, String value)
    {
        this.builder = new PageEventBuilder(cx, eventKey);
        // Called with no guard, because EventBuilder.addParam already drops a null or empty key or
        // value.
        this.builder.addParam(key, value);
        return this;
    }

    /**
     * Does nothing when no event is pending, for example after send or before any newEvent call.
     */
    public BiTracker addParam(String key, String value)
    {
        if (this.builder != null)
        {
            this.builder.addParam(key, value);
        }
        return this;
    }

    public BiTracker addParams(HashMap<String, String> params)
    {
        if (this.builder != null)
        {
            // Replaces the whole parameter map, which drops pairs added earlier. The caller's map
            // object itself is kept, so later addParam calls write into it. A null map is accepted
            // and shows as "" in the log line.
            this.builder.setParams(params);
        }
        return this;
    }

    public void send()
    {
        if (this.builder != null)
        {
            // below is debug log
            Log.i(TAG, this.builder.toString());

            // A builder made by newPageEvent goes to onPageEvent with the page event code. Every
            // other builder goes to onEvent.
            if(builder instanceof PageEventBuilder)
            {
                AnalyticsTracker.getInstance().onPageEvent(builder.getContext(), builder.getParams(), PAGE_EVENT_CODE, builder.getEventKey());
            }
            else
            {
                AnalyticsTracker.getInstance().onEvent(builder.getContext(), builder.getEventKey(), builder.getParams());
            }
            // Clearing the builder makes a second send, or any addParam before the next newEvent,
            // a no-op.
            this.builder = null;
        }
    }

    /**
     * An inner class that holds the context, event key and parameters for one pending event.
     */
    private class EventBuilder
    {
        protected Context                cx;
        protected String                 eventKey;
        protected HashMap<String, String> params;

        EventBuilder(Context context, String eventKey)
        {
            this.cx = context;
            this.eventKey = eventKey;
            this.params = new HashMap<String, String>();
        }

        void addParam(String key, String value)
        {
            // A pair is stored only when both the key and the value are non-empty; otherwise it is
            // dropped without notice.
            if (!(TextUtils.isEmpty(key) || TextUtils.isEmpty(value)))
            {
                params.put(key, value);
            }
        }

        void setParams(HashMap<String , String> params)
        {
            this.params = params;
        }

        public Context getContext()
        {
            return cx;
        }

        public String getEventKey()
        {
            return eventKey;
        }

        public HashMap<String, String> getParams()
        {
            return params;
        }

        @Override
        public String toString()
        {
            return new StringBuilder().append("mEventKey = ").append(this.eventKey)
                                    .append("  mEventParams = ")
                                    .append(this.params != null ? params.toString() : "")
                                    .toString();
        }
    }

    /**
     * Adds no behaviour of its own; send checks for this type to tell page events apart.
     */
    private class PageEventBuilder extends EventBuilder
    {
        PageEventBuilder(Context context, String eventKey)
        {
            super(context, eventKey);
        }
    }

    //////////////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////下面是页面埋点//////////////////////////////////////////
    //////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 在Activity或Fragment的onResume中调用
     *
     * @param activity 当前Activity
     */
    public void onResumeActivity(Activity activity)
    {
        LogUtil.debug(TAG, "onResumeActivity activity = " + activity);
        sendResume(activity);
    }

    /**
     * 在Activity或Fragment的onPause中调用
     *
     * @param activity 当前Activity
     */
    public void onPauseActivity(Activity activity)
    {
        // Passes an empty map, so the tracker always receives a non-null page map from this
        // overload.
        onPauseActivity(activity, new HashMap<String, String>());
    }

    /**
     * 在Activity或Fragment的onPause中调用
     *
     * @param activity 当前Activity
     * @param pageMap  页面参数
     */
    public void onPauseActivity(Activity activity, HashMap<String, String> pageMap)
    {
        LogUtil.debug(TAG, "onPauseActivity activity = " + activity);
        sendPause(activity, pageMap);
    }

    /**
     * 在Fragment的OnResume 方法中调用
     *
     * @param activity 当前Activity
     * @param fragment 当前fragment
     */
    public void onResumeFragment(Activity activity, Fragment fragment)
    {
        LogUtil.debug(TAG, "onResumeFragment activity = " + activity + " fragment = " + fragment);
        // Identifies the fragment by its simple class name, so two fragments of the same class
        // report the same name. The fragment must not be null.
        sendFragmentResume(activity, fragment.getClass().getSimpleName());
    }

    /**
     * 在Fragment的OnPause方法调用
     *
     * @param activity 当前Activity
     * @param fragment 当前fragment
     */
    public void onPauseFragment(Activity activity, Fragment fragment)
    {
        onPauseFragment(activity, fragment, new HashMap<String, String>());
    }

    /**
     * 在Activity或Fragment的onPause中调用
     *
     * @param activity 当前Activity
     * @param fragment 当前fragment
     * @param pageMap  页面参数
     */
    public void onPauseFragment(Activity activity, Fragment fragment, HashMap<String, String> pageMap)
    {
        LogUtil.debug(TAG, "onPauseFragment activity = " + activity + " fragment = " + fragment);
        sendFragmentPause(activity, fragment.getClass().getSimpleName(), pageMap);
    }

    /**
     * 在Fragment的OnResume 方法中调用
     *
     * @param activity 当前Activity
     * @param fragment 当前fragment
     */
    public void onResumeFragment(Activity activity, android.app.Fragment fragment)
    {
        // Mirrors the support-library overload for platform fragments, and also reports the simple
        // class name.
        LogUtil.debug(TAG, "onResumeFragment activity = " + activity + " fragment = " + fragment);
        sendFragmentResume(activity, fragment.getClass().getSimpleName());
    }

    /**
     * 在Fragment的OnPause方法调用
     *
     * @param activity 当前Activity
     * @param fragment 当前fragment
     */
    public void onPauseFragment(Activity activity, android.app.Fragment fragment)
    {
        onPauseFragment(activity, fragment, new HashMap<String, String>());
    }

    /**
     * 在Activity或Fragment的onPause中调用
     *
     * @param activity 当前Activity
     * @param fragment 当前fragment
     * @param pageMap  页面参数
     */
    public void onPauseFragment(Activity activity, android.app.Fragment fragment, HashMap<String, String> pageMap)
    {
        LogUtil.debug(TAG, "onPauseFragment activity = " + activity + " fragment = " + fragment);
        sendFragmentPause(activity, fragment.getClass().getSimpleName(), pageMap);
    }

    /**
     * These private helpers are the only places that reach AnalyticsTracker for lifecycle signals.
     */
    private void sendResume(Context activity)
    {
        AnalyticsTracker.getInstance().onResume(activity);
    }

    private void sendFragmentResume(Context activity, String fragmentName)
    {
        AnalyticsTracker.getInstance().onFragmentResume(activity, fragmentName);
    }

    private void sendPause(Context activity, HashMap<String, String> pageMap)
    {
        AnalyticsTracker.getInstance().onPause(activity, pageMap);
    }

    private void sendFragmentPause(Context activity, String fragmentName,
                                   HashMap<String, String> pageMap)
    {
        AnalyticsTracker.getInstance().onFragmentPause(activity, fragmentName, pageMap);
    }
}
