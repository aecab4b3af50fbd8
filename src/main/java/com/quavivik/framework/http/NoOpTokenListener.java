package com.quavivik.framework.http;

/**
 * 不做任何处理的{@link TokenListener}
 */
@Deprecated
public class NoOpTokenListener implements TokenListener {
    /**
     * token处理异常
     */
    @Override
    public void onProcessTokenException() {

    }

    /**
     * 刷新token
     */
    @Override
    public void onRefreshToken() {

    }
}
