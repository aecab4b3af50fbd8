/*
 * Four callbacks, one for each result of binding or unbinding, each given the platform as an int.
 */
package com.quavivik.account;

/**
 * 第三方账号绑定、解绑的结果；参数是 SocialPlatform 的取值。
 */
public interface IBindResultListener {
    void onBindSuccess(int platform);

    void onBindFail(int platform);

    void onUnbindSuccess(int platform);

    void onUnbindFail(int platform);
}
