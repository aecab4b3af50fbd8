/*
 * Callback contract reporting whether handling of a typed module succeeded or failed.
 */
package com.quavivik.bisdk.api.a;

public interface ResultListener<T> {

    /**
     * 成功回调
     */
    void onSuccess(int logType, String appKey, T module);

    /**
     * 失败回调
     */
    void onFailure(int logType, String appKey, T module);

}
