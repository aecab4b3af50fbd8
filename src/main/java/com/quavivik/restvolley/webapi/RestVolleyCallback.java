/*
 * Hooks a request calls as it runs. All are no-ops by default, so a subclass overrides only what
 * it needs.
 */
package com.quavivik.restvolley.webapi;

import com.quavivik.restvolley.webapi.request.RestVolleyRequest;

import java.util.Map;

/**
 * The events of one request, on the main thread: onStart, then onSuccess (HTTP 2xx and a readable
 * body) or onFail, then onFinished. status is the HTTP code, 0 when no response came.
 */
public abstract class RestVolleyCallback<T> {

    public RestVolleyCallback() {
    }

    /**
     * Called synchronously inside execute, on the caller's thread, before the request joins the
     * queue.
     */
    public void onStart(RestVolleyRequest<?> request) {
    }

    public void onSuccess(int status, T data, Map<String, String> headers, boolean notModified, long networkTimeMs, String message) {
    }

    public void onFail(int status, T data, Map<String, String> headers, boolean notModified, long networkTimeMs, String message) {
    }

    public void onFinished(RestVolleyRequest<?> request) {
    }
}
