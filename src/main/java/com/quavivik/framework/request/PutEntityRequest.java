/*
 * Holds an HttpEntity body and content type for a request marked as PutBody. The two-argument
 * constructor leaves both null for the setters to fill; the four-argument one sets them at once.
 */
package com.quavivik.framework.request;

import org.apache.http.HttpEntity;

/**
 * 带HttpEntity的请求服务类型，CONTENTTYPE是自定义的，所以可以适应不同的Content-Type
 *
 */
@Deprecated
public class PutEntityRequest extends ApiRequest<PutEntityRequest> implements HttpEntityBody,
        PutBody {

    private HttpEntity mHttpEntity;

    private String mContentType;

    public PutEntityRequest(String url, String path) {
        super(url, path);
    }

    public PutEntityRequest(String url, String path, HttpEntity httpEntity,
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
        // The content type is folded in before the entity, the reverse order of the sibling
        // request classes; null counts as 0.
        result = 31 * result + (mContentType != null ? mContentType.hashCode() : 0);
        result = 31 * result + (mHttpEntity != null ? mHttpEntity.hashCode() : 0);
        return result;
    }
}
