package com.quavivik.restvolley.webapi.request;

/**
 * A web api request, as ApiCallback.onFinished(Request) receives it.
 */
public interface Request {
}
