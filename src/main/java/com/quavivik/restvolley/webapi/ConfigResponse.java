/*
 * Plain holder filled by ConfigRequest.execute with the HTTP status, the headers, and the body
 * text when the status is 2xx.
 */
package com.quavivik.restvolley.webapi;

import java.util.Map;

/**
 * The answer of a blocking ConfigRequest.
 */
public class ConfigResponse<T> {

    public int status;
    public T data;
    public Map<String, String> headers;
}
