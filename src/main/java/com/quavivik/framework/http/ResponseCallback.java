package com.quavivik.framework.http;

import java.io.Serializable;

import org.apache.http.Header;

/**
 * 通用的回调接口定义(如果被{@link ApiRequester#send(Object, com.quavivik.framework.request.ApiRequest, Class, ResponseCallback)}的target取消则不会收到回调)<br/>
 * 注意实现该接口之后，{@link ResponseCallback#dispatchSuccess(Serializable, Header[], int)} 和 {@link ResponseCallback#dispatchFailure(Serializable, Header[], int)}
 * 不可复写
 */
@Deprecated
public abstract class ResponseCallback<Data extends Serializable> {

    /**
     * Shared no-op callback, used when a request is sent with a null callback.
     */
    public static final ResponseCallback EMPTY = new NoOpResponseCallback();

    public void onStart() {
        // default do nothing
    }

    public void onFinish() {
        // default do nothing
    }

    /**
     * 请求成功且返回错误码为成功<br/>
     *
     * @param data           自定义类型
     * @param headers        响应头
     * @param httpStatusCode http状态码
     */
    public abstract void onSuccess(Data data, Header[] headers, int httpStatusCode);

    /**
     * onSuccessComplete runs whether or not interceptSuccess consumed the result.
     */
    void dispatchSuccess(Data data, Header[] headers, int httpStatusCode) {
        if (!interceptSuccess(data, headers, httpStatusCode)) {
            onSuccess(data, headers, httpStatusCode);
        }

        onSuccessComplete(data, headers, httpStatusCode);
    }

    protected boolean interceptSuccess(Data data, Header[] headers, int httpStatusCode) {
        return false;
    }

    protected void onSuccessComplete(Data data, Header[] headers, int httpStatusCode) {
        // default do nothing
    }

    /**
     * 请求失败或返回错误码为失败
     *
     * @param data           自定义类型
     * @param headers        响应头
     * @param httpStatusCode http状态码
     */
    public abstract void onFailure(Data data, Header[] headers, int httpStatusCode);

    /**
     * onFailureComplete runs whether or not interceptFailure consumed the result.
     */
    void dispatchFailure(Data data, Header[] headers, int httpStatusCode) {
        if (!interceptFailure(data, headers, httpStatusCode)) {
            onFailure(data, headers, httpStatusCode);
        }

        onFailureComplete(data, headers, httpStatusCode);
    }

    protected boolean interceptFailure(Data data, Header[] headers, int httpStatusCode) {
        return false;
    }

    /**
     * Returning true makes ApiRequester queue the request in TokenManager for a token refresh
     * instead of dispatching it.
     */
    protected boolean interceptFailureWithoutHeaders(Data data, int httpStatusCode) {
        return false;
    }

    protected void onFailureComplete(Data data, Header[] headers, int httpStatusCode) {
        // default do nothing
    }
}
