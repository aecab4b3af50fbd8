/*
 * Three callbacks, one per security setting, each carrying that setting's new state as a boolean.
 */
package com.quavivik.account.app.register;

/**
 * 账号安全状态（登录密码、支付密码、实名认证）变化的监听，由 SecureManager 通知。
 */
public interface ISecureStatusListener {
    void onPasswordChanged(boolean changed);

    void onPayPasswordChanged(boolean hasPayPassword);

    void onRealNameAuthChanged(boolean realNameAuth);
}
