/*
 * Builds an OkHttp client with 10 second timeouts and the process-wide cookie handler, and lazily
 * builds a Volley queue over it.
 */
package com.quavivik.restvolley;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.NoCache;
import com.squareup.okhttp.OkHttpClient;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.concurrent.TimeUnit;

/**
 * One OkHttp client and the Volley queue that sends its requests through it.
 */
public class RequestEngine {

    /** Shared by every engine, so a login made through one is seen by all. */
    private static CookieHandler sCookieHandler;

    private final OkHttpClient mHttpClient;
    private RequestQueue mRequestQueue;

    RequestEngine(Context context) {
        mHttpClient = new OkHttpClient();
        // These 10 s values apply to direct users of getHttpClient, such as downloads; Volley
        // requests get per-request timeouts on a clone in OkHttpStack.
        mHttpClient.setConnectTimeout(10, TimeUnit.SECONDS);
        mHttpClient.setReadTimeout(10, TimeUnit.SECONDS);
        mHttpClient.setWriteTimeout(10, TimeUnit.SECONDS);
        mHttpClient.setCookieHandler(cookieHandler());
    }

    /**
     * Chosen once per process. It is the default CookieHandler if one is set at the first call,
     * otherwise an in-memory CookieManager accepting all cookies. A later change of the default is
     * not picked up.
     */
    private static synchronized CookieHandler cookieHandler() {
        if (sCookieHandler == null) {
            sCookieHandler = CookieHandler.getDefault() != null
                    ? CookieHandler.getDefault() : new CookieManager(null, CookiePolicy.ACCEPT_ALL);
        }
        return sCookieHandler;
    }

    public OkHttpClient getHttpClient() {
        return mHttpClient;
    }

    public synchronized RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            // With NoCache, no response is ever served from cache. The queue is built and started
            // on first use, and the synchronized method keeps it single per engine.
            mRequestQueue = new RequestQueue(new NoCache(), new BasicNetwork(new OkHttpStack(mHttpClient)));
            mRequestQueue.start();
        }
        return mRequestQueue;
    }
}
