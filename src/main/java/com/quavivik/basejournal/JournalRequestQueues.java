/*
 * Every journal upload shares the request queue of one RestVolley engine named journal, looked up
 * through the application context.
 */
package com.quavivik.basejournal;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.quavivik.restvolley.RestVolley;

/**
 * 日志上报请求共用的请求队列
 */
public class JournalRequestQueues {

    private static final String ENGINE_JOURNAL = "journal";

    protected static RequestQueue getQueue(Context context) {
        return RestVolley.getRequestEngine(context.getApplicationContext(), ENGINE_JOURNAL).getRequestQueue();
    }
}
