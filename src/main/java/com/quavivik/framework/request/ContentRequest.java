/*
 * A request whose body is an HttpEntity with a caller-chosen content type, marked as a BodyEntity.
 * Body and type may be set at construction or later through the setters, and either may stay null.
 */
package com.quavivik.framework.request;

import org.apache.http.HttpEntity;

/**
 * 请求的entity是一个内容的请求
 *
 */
@Deprecated
public class ContentRequest extends ApiRequest<ContentRequest> implements HttpEntityBody, BodyEntity {

    private HttpEntity mHttpEntity;

    /**
     * Stored as given with no check, so any type string or null is kept.
     */
    private String mContentType;

    public ContentRequest(String url, String path) {
        super(url, path);
    }

    public ContentRequest(String url, String path, HttpEntity httpEntity,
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
        // Adds the entity and then the content type on top of the base hash, using 0 for a null
        // field.
        result = 31 * result + (mHttpEntity != null ? mHttpEntity.hashCode() : 0);
        result = 31 * result + (mContentType != null ? mContentType.hashCode() : 0);
        return result;
    }
}
