/*
 * A PostBody request whose content type can be fixed without a body. The three constructors set
 * nothing, only the content type, or both the content type and the HttpEntity. Whatever is left
 * null can be filled later through the setters.
 */
package com.quavivik.framework.request;

import org.apache.http.HttpEntity;

/**
 * 特定ContentType的request
 * 
 */
@Deprecated
public class TypedRequest extends ApiRequest<TypedRequest> implements
        HttpEntityBody, PostBody {
    private String mContentType;

    private HttpEntity mHttpEntity;

    public TypedRequest(String url, String path) {
        super(url, path);
    }

    public TypedRequest(String url, String path, String contenType) {
        super(url, path);
        // Only the type is set; the entity stays null until setHttpEntity is called.
        mContentType = contenType;
    }

    public TypedRequest(String url, String path, HttpEntity httpEntity,
            String contentType) {
        super(url, path);
        mHttpEntity = httpEntity;
        mContentType = contentType;
    }

    @Override
    public void setContentType(String contentType) {
        mContentType = contentType;
    }

    @Override
    public String getContentType() {
        return mContentType;
    }

    @Override
    public HttpEntity getHttpEntity() {
        return mHttpEntity;
    }

    @Override
    public void setHttpEntity(HttpEntity httpEntity) {
        mHttpEntity = httpEntity;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // The entity and then the content type are folded onto the base hash, 0 for null.
        result = 31 * result + (mHttpEntity != null ? mHttpEntity.hashCode() : 0);
        result = 31 * result + (mContentType != null ? mContentType.hashCode() : 0);
        return result;
    }

}
