/*
 * Only passes url and path on to the APIRequest constructor, adding nothing.
 */
package com.quavivik.interfaces.http;

public class APIOptionsRequest extends APIRequest {

    public APIOptionsRequest(String url, String path) {
        super(url, path);
    }
}
