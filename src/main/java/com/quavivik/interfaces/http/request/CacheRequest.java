package com.quavivik.interfaces.http.request;

import com.quavivik.interfaces.http.APIGetRequest;

public class CacheRequest extends APIGetRequest {

    public CacheRequest(String url, String path) {
        super(url, path);
    }

    public enum AbsRequestData {
        NET_ONLY, //只从网络取
        CACHE_ONLY, //只从缓存取
        CACHE_AND_NET //优先从缓存取， 缓存没有，再从网络取
    }

    /**
     * The default reads the cache first and goes to the network only when the cache has nothing.
     */
    private AbsRequestData cachePolicy = AbsRequestData.CACHE_AND_NET;

    public AbsRequestData getCachePolicy() {
        return cachePolicy;
    }

    /**
     * Returns this for chaining; the value is stored as passed.
     */
    public CacheRequest setCachePolicy(AbsRequestData cachePolicy) {
        this.cachePolicy = cachePolicy;
        return this;
    }
}
