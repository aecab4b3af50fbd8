package com.quavivik.interfaces.http;

/**
 * One method per request stage. The code argument carries the status code the request returned.
 */
public interface IAPICallback {
    /**
     * 请求开始的回调
     *
     * */
    void onRequestStart();
    /**
     * 请求成功的回调
     *
     *
     * @param code 请求返回的结果状态码
     * @param result 具体的返回结果
     * */
    void onRequestSuccess(int code, String result);


    /**
     * 请求失败的回调
     *
     *
     * @param code 请求返回的结果状态码
     * @param error 错误提示信息
     * @param throwable 具体的异常信息
     * */
    void onRequestFail(int code, String error, Throwable throwable);

    /**
     * 请求结束的回调
     *
     * */
    void onRequestFinish();
}
