/*
 * Holds string constants only; the private constructor keeps the class from being instantiated.
 */
package com.quavivik.account.constant;

/**
 * 账号模块上报错误码时使用的页面名。
 */
public final class AccountBIConstants {
    /**
     * 登录页所在的网页容器。
     */
    public static final String WEB_BROWSER_ACTIVITY_NAME = "com.quavivik.browser.JSWebViewActivity";

    private AccountBIConstants() {
    }
}
