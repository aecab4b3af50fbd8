/*
 * Only forwards url and path to APIRequest and declares nothing else.
 */
package com.quavivik.interfaces.http;

public class APIPostBodyRequest extends APIRequest {

    public APIPostBodyRequest(String url, String path) {
        super(url, path);
    }
}
