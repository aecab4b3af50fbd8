/*
 * Implemented by requests that OkHttpStack should send with their own method name, OkHttp body and
 * per-phase timeouts.
 */
package com.quavivik.restvolley;

import com.squareup.okhttp.RequestBody;

import java.io.IOException;

/**
 * What a restvolley request adds to Volley's description of it, for the OkHttp transport.
 */
public interface OkHttpRequestBridge {

    RequestBody createBody() throws IOException;

    String methodName();

    /** connect, read and write timeouts in ms; 0 takes the retry policy's timeout */
    long[] timeouts();
}
