/*
 * A plain request with only URL, parameters and headers, marked SimpleMarker.
 */
package com.quavivik.framework.request;

/**
 * 简单的请求服务类
 * 
 */
@Deprecated
public class SimpleRequest extends ApiRequest<SimpleRequest> implements SimpleMarker {

    public SimpleRequest(String url, String path) {
        super(url, path);
    }
}
