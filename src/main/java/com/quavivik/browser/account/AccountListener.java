/*
 * Non-instantiable holder of a success and failure Callback, which
 * AccountManager2.addLoginListener calls once on login or logout.
 */
package com.quavivik.browser.account;

/**
 * 网页请求登录时等待登录结果
 */
public final class AccountListener {

    private AccountListener() {
    }

    public interface Callback {
        void onSuccess();

        void onFailure();
    }
}
