/*
 * Three outcomes of an authorization: success with a SocialLoginInfo, failure with a message, or
 * cancellation.
 */
package com.quavivik.account.social;

/**
 * 第三方平台授权登录的结果。
 */
public interface OnSocialLoginListener {
    void onSuccess(SocialLoginInfo info);

    void onFail(String message);

    void onCancel();
}
