/*
 * Adds a cache policy to a GET request, defaulting to CACHE_AND_NET; the setter returns this for
 * chaining and stores null without a check.
 */
package com.quavivik.interfaces.http.request;

import com.quavivik.interfaces.http.APIGetRequest;

public class CacheRequest extends APIGetRequest {

    public CacheRequest(String url, String path) {
        super(url, path);
    }

    public enum CachePolicy {
        NET_ONLY, //只从网络取
        CACHE_ONLY, //只从缓存取
        CACHE_AND_NET //优先从缓存取， 缓存没有，再从网络取
    }

    private CachePolicy cachePolicy = CachePolicy.CACHE_AND_NET;

    public CachePolicy getCachePolicy() {
        return cachePolicy;
    }

    public CacheRequest setCachePolicy(CachePolicy cachePolicy) {
        this.cachePolicy = cachePolicy;
        return this;
    }
}
