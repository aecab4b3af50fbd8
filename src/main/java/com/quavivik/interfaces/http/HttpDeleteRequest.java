/*
 * Passes url and path to APIDeleteRequest, which in turn passes them to APIRequest.
 */
package com.quavivik.interfaces.http;

public class HttpDeleteRequest extends APIDeleteRequest {

    public HttpDeleteRequest(String url, String path) {
        super(url, path);
    }
}
