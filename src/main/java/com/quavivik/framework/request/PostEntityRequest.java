/*
 * Carries an HttpEntity body and content type for a request marked as PostBody rather than
 * BodyEntity. Both come from the only constructor and can be swapped through the setters. URL,
 * parameters, headers and token all come from ApiRequest.
 */
package com.quavivik.framework.request;

import org.apache.http.HttpEntity;

/**
 * 带HttpEntity的请求服务类型，CONTENTTYPE是自定义的，所以可以适应不同的Content-Type
 *
 */
@Deprecated
public class PostEntityRequest extends ApiRequest<PostEntityRequest>
        implements HttpEntityBody, PostBody {

    private HttpEntity mHttpEntity;

    private String mContentType;

    public PostEntityRequest(String url, String path, HttpEntity httpEntity,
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
        // The entity is folded in before the content type, each counted as 0 when null.
        result = 31 * result + (mHttpEntity != null ? mHttpEntity.hashCode() : 0);
        result = 31 * result + (mContentType != null ? mContentType.hashCode() : 0);
        return result;
    }
}
