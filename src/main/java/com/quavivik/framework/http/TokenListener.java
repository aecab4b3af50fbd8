package com.quavivik.framework.http;

/**
 * token事件改变事件
 */
@Deprecated
public interface TokenListener {

    /**
     * token处理异常
     */
    void onProcessTokenException();

    /**
     * 刷新token
     */
    void onRefreshToken();
}
