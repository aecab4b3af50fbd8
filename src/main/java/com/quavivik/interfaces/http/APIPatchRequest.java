/*
 * Adds no state or behaviour and forwards url and path to APIRequest.
 */
package com.quavivik.interfaces.http;

public class APIPatchRequest extends APIRequest {

    public APIPatchRequest(String url, String path) {
        super(url, path);
    }
}
