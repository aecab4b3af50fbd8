/*
 * A BodyEntity request that takes its HttpEntity and content type in its only constructor, so
 * every instance is built with both. Neither is checked for null, and both can be replaced later
 * through the setters.
 */
package com.quavivik.framework.request;

import org.apache.http.HttpEntity;

/**
 * 带HttpEntity的请求服务类型，CONTENTTYPE是自定义的，所以可以适应不同的Content-Type
 *
 */
@Deprecated
public class EntityRequest extends ApiRequest<EntityRequest> implements HttpEntityBody, BodyEntity {

    private HttpEntity mHttpEntity;

    private String mContentType;

    public EntityRequest(String url, String path, HttpEntity httpEntity,
                         String contentType) {
        super(url, path);
        mHttpEntity = httpEntity;
        mContentType = contentType;
    }

    @Override
    public HttpEntity getHttpEntity() {
        return mHttpEntity;
    }

    @Override
    public String getContentType() {
        return mContentType;
    }

    @Override
    public void setHttpEntity(HttpEntity httpEntity) {
        mHttpEntity = httpEntity;
    }

    @Override
    public void setContentType(String contentType) {
        mContentType = contentType;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Same folding as the other body requests: entity first, then content type, 0 when null.
        result = 31 * result + (mHttpEntity != null ? mHttpEntity.hashCode() : 0);
        result = 31 * result + (mContentType != null ? mContentType.hashCode() : 0);
        return result;
    }
}
