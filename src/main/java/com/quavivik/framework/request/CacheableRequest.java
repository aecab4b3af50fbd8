/*
 * A request with an optional HttpEntity body, its content type and a cache switch. The
 * two-argument constructor leaves body and type null until the setters fill them. setCacheEnable
 * returns this so it chains with the inherited builders.
 */
package com.quavivik.framework.request;

import org.apache.http.HttpEntity;

/**
 * 可开启或关闭缓存的请求
 * 
 */
@Deprecated
public class CacheableRequest extends ApiRequest<CacheableRequest> implements Cacheable,
        HttpEntityBody{

    private HttpEntity mHttpEntity;

    private String mContentType;

    /**
     * Starts false; it is not folded into hashCode, so toggling it leaves the hash unchanged.
     */
    private boolean mIsCacheEnable = false;

    public CacheableRequest(String url, String path) {
        super(url, path);
    }

    public CacheableRequest(String url, String path, HttpEntity httpEntity,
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
        // Extends the base hash with the entity and then the content type, each counted as 0 when
        // null.
        result = 31 * result + (mHttpEntity != null ? mHttpEntity.hashCode() : 0);
        result = 31 * result + (mContentType != null ? mContentType.hashCode() : 0);
        return result;
    }

    @Override
    public CacheableRequest setCacheEnable(boolean enable) {
        mIsCacheEnable = enable;
        return this;
    }

    @Override
    public boolean isCacheEnable() {
        return mIsCacheEnable;
    }
}
