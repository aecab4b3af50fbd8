/*
 * Forwards url, path, entity and content type to APIHttpEntityRequest. DEFAULT_CONTENT_TYPE has
 * the same value as CONTENT_TYPE_JSON.
 */
package com.quavivik.interfaces.http;

import org.apache.http.HttpEntity;

public class APIEntityRequest extends APIHttpEntityRequest {

    public static final String DEFAULT_CONTENT_TYPE = CONTENT_TYPE_JSON;

    public APIEntityRequest(String url, String path, HttpEntity httpEntity, String contentType) {
        super(url, path, httpEntity, contentType);
    }
}
