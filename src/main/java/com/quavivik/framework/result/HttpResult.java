/*
 * Holds one response's decoded data, status code and headers in public fields filled by the
 * constructor.
 */
package com.quavivik.framework.result;

import org.apache.http.Header;

/**
 * 返回类
 *
 */
@Deprecated
public class HttpResult<T> {
    public int code;
    public T data;
    public Header[] headers;

    public HttpResult(T data,int resCode,Header[] headers){
    	this.data = data;
    	this.code = resCode;
    	this.headers = headers;
    }
}
