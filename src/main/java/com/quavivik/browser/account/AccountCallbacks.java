/*
 * Non-instantiable holder for the callback interfaces used when the browser checks login state,
 * checks a token and syncs the forum auth cookie.
 */
package com.quavivik.browser.account;

import java.util.List;

/**
 * 浏览器同步账号（登录态cookie）时用到的回调
 */
public final class AccountCallbacks {

    /**
     * The private constructor leaves the class as a namespace for its nested interfaces.
     */
    private AccountCallbacks() {
    }

    /**
     * 登录态校验的结果
     */
    public interface AccountLoginCallback {
        void onLoginSuccess();

        void onLoginFailure();
    }

    /**
     * 取club认证cookie的结果；失败时带上请求时的token版本，由调用方判断token是否已变
     */
    public interface AccountSyncCallback {
        /**
         * The values come from the auth cookie result's name, value, domain list and expire time.
         */
        void onAccountSynced(String cookieName, String cookieValue, List<String> domains, long cookieExpireDate);

        void onTokenChanged(int tokenVersion);
    }

    /**
     * 同AccountSyncCallback
     */
    public interface AccountSyncListener extends AccountSyncCallback {
    }

    /**
     * token有效性检查的结果
     */
    public interface TokenCheckListener {
        void onValid();

        void onInvalid();
    }
}
