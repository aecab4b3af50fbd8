/*
 * Hands url and path to APIPutRequest and declares no further members.
 */
package com.quavivik.interfaces.http;

public class HttpPutRequest extends APIPutRequest {

    public HttpPutRequest(String url, String path) {
        super(url, path);
    }
}
