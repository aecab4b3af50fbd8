/*
 * Only forwards url and path through APIPostRequest to APIRequest, adding nothing.
 */
package com.quavivik.interfaces.http;

public class HttpPostRequest extends APIPostRequest {

    public HttpPostRequest(String url, String path) {
        super(url, path);
    }
}
