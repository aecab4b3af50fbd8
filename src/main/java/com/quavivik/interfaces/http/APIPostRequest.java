/*
 * Carries no fields or methods beyond APIRequest and only forwards url and path.
 */
package com.quavivik.interfaces.http;

/**
 * Marks a request as POST.
 */
public class APIPostRequest extends APIRequest {

    public APIPostRequest(String url, String path) {
        super(url, path);
    }
}
