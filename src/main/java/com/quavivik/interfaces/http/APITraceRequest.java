/*
 * Only forwards url and path to the APIRequest constructor, with nothing added.
 */
package com.quavivik.interfaces.http;

public class APITraceRequest extends APIRequest {

    public APITraceRequest(String url, String path) {
        super(url, path);
    }
}
