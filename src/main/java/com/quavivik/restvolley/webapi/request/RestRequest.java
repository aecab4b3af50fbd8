package com.quavivik.restvolley.webapi.request;

/**
 * A web api request, as ApiCallback.onFinished(RestRequest) receives it.
 */
public interface RestRequest {
}
