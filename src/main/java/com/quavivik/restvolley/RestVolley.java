/*
 * Keeps one RequestEngine per name for the process, created on first request; getRequestQueue
 * returns the queue of the "webapi" engine.
 */
package com.quavivik.restvolley;

import android.content.Context;

import com.android.volley.RequestQueue;

import java.util.HashMap;
import java.util.Map;

/**
 * Named request engines; "webapi" is the one the web api requests use.
 */
public class RestVolley {

    public static final String ENGINE_WEB_API = "webapi";

    private static final Map<String, RequestEngine> sEngines = new HashMap<>();

    public static synchronized RequestEngine getRequestEngine(Context context, String name) {
        RequestEngine engine = sEngines.get(name);
        if (engine == null) {
            // Creation happens under the class lock, so two threads asking for a new name still
            // share one engine.
            engine = newRequestEngine(context, name);
            sEngines.put(name, engine);
        }
        return engine;
    }

    /**
     * Unlike getRequestEngine, each call makes a new engine that is not registered under name.
     */
    public static RequestEngine newRequestEngine(Context context, String name) {
        return new RequestEngine(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    public static RequestQueue getRequestQueue(Context context) {
        return getRequestEngine(context, ENGINE_WEB_API).getRequestQueue();
    }

    public static void cancelAll(RequestQueue queue, Object tag) {
        // A null queue or tag is ignored; Volley's cancelAll rejects a null tag.
        if (queue != null && tag != null) {
            queue.cancelAll(tag);
        }
    }
}
