/*
 * Gives a request a replaceable HttpEntity body and content type, read and written through paired
 * accessors.
 */
package com.quavivik.framework.request;

import org.apache.http.HttpEntity;

/**
 * 对HttpEntity进行包装的接口
 * 
 */
@Deprecated
public interface HttpEntityBody {

    public void setHttpEntity(HttpEntity httpEntity);

    public HttpEntity getHttpEntity();

    public void setContentType(String contentType);

    public String getContentType();

}
