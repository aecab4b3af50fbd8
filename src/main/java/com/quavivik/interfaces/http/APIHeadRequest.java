/*
 * Has no fields or methods of its own and hands url and path to APIRequest.
 */
package com.quavivik.interfaces.http;

public class APIHeadRequest extends APIRequest {

    public APIHeadRequest(String url, String path) {
        super(url, path);
    }
}
