package com.quavivik.interfaces.http.request;

import com.quavivik.interfaces.http.APIGetRequest;

/**
 * Cache entries are keyed by the GET request; where they are stored is left to the implementation.
 */
public interface IApiCache {
    /**
     * 根据data和value直接保存， 但是保存到哪里和内部实现相关
     *
     *
     * @param request 请求对象
     * @param value 服务的返回结果数据
     * */
    void saveApiCache(APIGetRequest request, String value);

    /**
     * 根据data，从缓存中把数据取回
     *
     *
     * @param request 请求对象
     * */
    String getApiCache(APIGetRequest request);

    /**
     * 清除掉缓存
     * */
    void clearApiCache();

    /**
     * 获取到当前cache的总大小
     *
     * @return 缓存大小
     * */
    long getCacheSize();

    /**
     * 保存在文件中获取到缓存的路径
     *
     * @return 获取缓存的文件路径
     * */
    String getCachePath();
}
