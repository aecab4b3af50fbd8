/*
 * Adapts RestVolleyCallback to simpler hooks. Success reduces to the data, failure to a
 * ResultError of status and message, and onFinished fans out to overloads by the request's static
 * type.
 */
package com.quavivik.restvolley.webapi;

import com.quavivik.restvolley.webapi.request.ApiRequest;
import com.quavivik.restvolley.webapi.request.Request;
import com.quavivik.restvolley.webapi.request.RestRequest;
import com.quavivik.restvolley.webapi.request.RestVolleyRequest;

import java.util.Map;

/**
 * A RestVolleyCallback whose plain form is onCompleted(data) / onFailed(error), and whose
 * onFinished comes under each name of the request type.
 */
public abstract class ApiCallback<T> extends RestVolleyCallback<T> {

    public ApiCallback() {
    }

    @Override
    public void onSuccess(int status, T data, Map<String, String> headers, boolean notModified, long networkTimeMs, String message) {
        // Status, headers and timing are dropped here; override onSuccess itself to keep them.
        onCompleted(data);
    }

    @Override
    public void onFail(int status, T data, Map<String, String> headers, boolean notModified, long networkTimeMs, String message) {
        // Any failure data read from the error body is discarded.
        onFailed(new ResultError(status, message));
    }

    public void onCompleted(T data) {
    }

    public void onFailed(ResultError error) {
    }

    @Override
    public void onFinished(RestVolleyRequest<?> request) {
        // The ApiRequest overload runs first, and only for an ApiRequest. The Request and
        // RestRequest overloads always run, because every RestVolleyRequest implements both
        // interfaces.
        if (request instanceof ApiRequest) {
            onFinished((ApiRequest) request);
        }
        onFinished((Request) request);
        onFinished((RestRequest) request);
    }

    public void onFinished(ApiRequest request) {
    }

    public void onFinished(Request request) {
    }

    public void onFinished(RestRequest request) {
    }
}
