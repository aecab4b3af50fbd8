/*
 * Adds no state of its own and passes url and path to APIRequest.
 */
package com.quavivik.interfaces.http;

public class APIUploadRequest extends APIRequest {

    public APIUploadRequest(String url, String path) {
        super(url, path);
    }
}
