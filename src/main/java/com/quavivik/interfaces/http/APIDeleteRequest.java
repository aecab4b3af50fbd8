/*
 * Adds nothing of its own and only forwards url and path to APIRequest.
 */
package com.quavivik.interfaces.http;

public class APIDeleteRequest extends APIRequest {

    public APIDeleteRequest(String url, String path) {
        super(url, path);
    }
}
