package com.quavivik.bisdk.api.b;

import java.io.Serializable;

/**
 * 错误模块、错误信息
 */
public class ErrorInfo implements Serializable {

    /**
     * All three fields start null. ErrorBuilder.withErrorInfo copies them under module, error_code
     * and error_info, passing nulls through unchanged.
     */
    private String mErrorModule;

    private String mErrorCode;

    private String mErrorInfo;

    /**
     * 获取错误模块
     * @return 错误模块
     */
    public String getErrorModule() {
        return mErrorModule;
    }

    /**
     * 设置错误模块
     * @param errorModule 错误模块
     */
    public void setErrorModule(String errorModule) {
        this.mErrorModule = errorModule;
    }

    /**
     * 获取错误code
     * @return 错误code
     */

    public String getErrorCode() {
        return mErrorCode;
    }

    /**
     * 设置错误code
     * @param errorCode 错误code
     */
    public void setErrorCode(String errorCode) {
        this.mErrorCode = errorCode;
    }

    /**
     * 获取错误信息
     * @return 错误信息
     */

    public String getErrorInfo() {
        return mErrorInfo;
    }

    /**
     * 设置错误信息
     * @param errorInfo 错误信息
     */
    public void setErrorInfo(String errorInfo) {
        this.mErrorInfo = errorInfo;
    }
}
