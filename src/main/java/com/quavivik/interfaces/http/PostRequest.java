/*
 * Subclasses APIPostRequest without adding state, passing url and path straight to its
 * constructor.
 */
package com.quavivik.interfaces.http;

public class PostRequest extends APIPostRequest {

    public PostRequest(String url, String path) {
        super(url, path);
    }

}
