/*
 * Hands url and path unchanged to APIRequest and adds no members.
 */
package com.quavivik.interfaces.http;

public class APIPutRequest extends APIRequest {

    public APIPutRequest(String url, String path) {
        super(url, path);
    }
}
