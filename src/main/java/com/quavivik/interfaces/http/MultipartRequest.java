/*
 * Forwards url and path through APIUploadRequest to APIRequest and adds nothing else.
 */
package com.quavivik.interfaces.http;

public class MultipartRequest extends APIUploadRequest {

    public MultipartRequest(String url, String path) {
        super(url, path);
    }
}
