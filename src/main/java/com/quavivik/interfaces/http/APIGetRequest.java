/*
 * Subclasses APIRequest without adding state, passing host and path straight to its URL joining.
 */
package com.quavivik.interfaces.http;

public class APIGetRequest extends APIRequest {

    public APIGetRequest(String url, String path) {
        super(url, path);
    }
}
