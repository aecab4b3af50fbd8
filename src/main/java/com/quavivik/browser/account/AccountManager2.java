/*
 * Singleton facade the browser uses for account work. Login state and token reads go straight to
 * the account module, while this class adds a token version counter and a cached forum auth cookie
 * result. validateToken asks the account API for user info and falls back to a token refresh only
 * on the token-invalid code. requestSync reuses the cached cookie while the token matches the last
 * one seen; otherwise refreshClubAuth fetches a new one. The version rises only inside
 * getTokenVersion, so it changes only when that method runs and notices a new token.
 */
package com.quavivik.browser.account;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.quavivik.account.AccountManager;
import com.quavivik.account.api.AccountAPI;
import com.quavivik.account.api.model.ClubAuthCookieResult;
import com.quavivik.account.api.model.UserInfo;
import com.quavivik.account.api.model.VisibleUserInfoResult;
import com.quavivik.account.app.LoginActivity;
import com.quavivik.framework.app.AppManager;
import com.quavivik.http.callback.ApiCallback;

/**
 * 浏览器看到的账号：登录状态、access token及其版本（token每变一次版本加一）、
 * 校验token、取论坛（club）的认证cookie；都交给账号模块的AccountManager和AccountAPI
 */
public class AccountManager2 {

    /**
     * 账号服务用这个code表示access token已失效
     */
    private static final int CODE_TOKEN_INVALID = 50000;

    private static final AccountManager2 sInstance = new AccountManager2();

    /**
     * Last token seen by getTokenVersion; requestSync compares against it to decide whether the
     * cached cookie still matches.
     */
    private String mLastToken;
    /**
     * Starts at 0 and grows by one each time getTokenVersion sees a token that differs from
     * mLastToken.
     */
    private int mTokenVersion;
    /**
     * Result of the last successful refreshClubAuth; clearAuthCache resets it to null.
     */
    private ClubAuthCookieResult mClubAuth;

    public static AccountManager2 getInstance() {
        return sInstance;
    }

    public boolean isLoggedIn() {
        return AccountManager.instance().isLogin();
    }

    public String getAccessToken() {
        return AccountManager.instance().getUserToken();
    }

    public String getToken() {
        return getAccessToken();
    }

    public String getUserToken() {
        return getAccessToken();
    }

    /**
     * synchronized so two threads that see the same new token raise the version only once.
     * Example: successive calls seeing no token, then token A, then A again, then B return 0, 1,
     * 1, 2.
     */
    public synchronized int getTokenVersion() {
        String token = getAccessToken();
        if (!TextUtils.equals(token, mLastToken)) {
            mLastToken = token;
            mTokenVersion++;
        }
        return mTokenVersion;
    }

    /**
     * Only starts the login screen; the outcome reaches callers through observers added with
     * addLoginListener.
     */
    public void login(Context context) {
        LoginActivity.start(context);
    }

    public void logout() {
        // Uses the application Context from AppManager, whereas clearAccount uses the caller's
        // Context and skips logout when no one is logged in.
        AccountManager.instance().logout(AppManager.getInstance().getContext());
    }

    public void clearAccount(Context context) {
        if (isLoggedIn()) {
            AccountManager.instance().logout(context);
        }
    }

    public void clearAuthCache() {
        mClubAuth = null;
    }

    /**
     * 登录或退出时回调一次（观察者在AccountManager通知完之后才移除）
     */
    public void addLoginListener(final AccountListener.Callback callback) {
        // Registers a one-shot observer: the first login or logout reports through callback and
        // schedules the observer's own removal, while account edits are ignored.
        AccountManager.instance().registerAccountObserver(new AccountManager.AccountObserver() {
            @Override
            public void onModifyAccount(UserInfo userInfo) {
            }

            @Override
            public void onLogin(UserInfo userInfo) {
                remove();
                callback.onSuccess();
            }

            @Override
            public void onLogout() {
                remove();
                callback.onFailure();
            }

            // Until the posted removal runs, the observer stays registered, so an event delivered
            // in between would still reach callback.
            private void remove() {
                final AccountManager.AccountObserver observer = this;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        AccountManager.instance().unRegisterAccountObserver(observer);
                    }
                });
            }
        });
    }

    /**
     * Maps validateToken's success and failure one-to-one onto the valid and invalid listener.
     */
    public void checkToken(final AccountCallbacks.TokenCheckListener listener) {
        validateToken(new AccountCallbacks.AccountLoginCallback() {
            @Override
            public void onLoginSuccess() {
                listener.onValid();
            }

            @Override
            public void onLoginFailure() {
                listener.onInvalid();
            }
        });
    }

    /**
     * 向账号服务查一次用户信息：token失效时先用refresh token刷新，刷新失败才算失效
     */
    public void validateToken(final AccountCallbacks.AccountLoginCallback callback) {
        // When no one is logged in, it reports failure at once without a network call.
        if (!isLoggedIn()) {
            callback.onLoginFailure();
            return;
        }
        AccountAPI.requestVisibleUserInfo(getAccessToken(), new ApiCallback<VisibleUserInfoResult>() {
            @Override
            public void onRequestSuccess(VisibleUserInfoResult result, int httpStatus) {
                callback.onLoginSuccess();
            }

            @Override
            public boolean onRequestFail(VisibleUserInfoResult result, int httpStatus) {
                // Any failure other than the token-invalid code, including a null result, still
                // reports onLoginSuccess, so only that code leads to a refresh attempt.
                if (result == null || result.getCode() != CODE_TOKEN_INVALID) {
                    callback.onLoginSuccess();
                    return true;
                }
                // In the token-invalid case a successful refresh counts as a valid login and a
                // failed refresh as invalid.
                AccountManager.instance().refreshToken(AccountManager.instance().getRefreshToken(),
                        new AccountManager.RefreshTokenCallback() {
                            @Override
                            public void onRefreshSuccess() {
                                callback.onLoginSuccess();
                            }

                            @Override
                            public void onRefreshFailure() {
                                callback.onLoginFailure();
                            }
                        });
                return true;
            }
        });
    }

    public void requestSync(AccountCallbacks.AccountSyncCallback callback) {
        // The cache is reused only while mLastToken equals the current token. refreshClubAuth
        // updates mLastToken through getTokenVersion, so after a refresh the two match until the
        // token changes.
        if (mClubAuth != null && TextUtils.equals(mLastToken, getAccessToken())) {
            deliver(mClubAuth, callback);
        } else {
            refreshClubAuth(callback);
        }
    }

    /**
     * 用当前的access token换论坛的认证cookie；失败时回调请求时的token版本
     */
    public void refreshClubAuth(final AccountCallbacks.AccountSyncCallback callback) {
        // The version is read before the request, which also syncs mLastToken. Example: version 3
        // is captured, the token changes and the request fails; the callback gets 3 while
        // getTokenVersion would now return 4.
        final int version = getTokenVersion();
        AccountAPI.requestClubAuthCookie(getAccessToken(), new ApiCallback<ClubAuthCookieResult>() {
            @Override
            public void onRequestSuccess(ClubAuthCookieResult result, int httpStatus) {
                mClubAuth = result;
                deliver(result, callback);
            }

            @Override
            public boolean onRequestFail(ClubAuthCookieResult result, int httpStatus) {
                // Every failure, whatever its cause, reports onTokenChanged and leaves any earlier
                // cached result in place.
                callback.onTokenChanged(version);
                return true;
            }
        });
    }

    /**
     * Shared by the cached and fresh paths, so both hand the same four fields to onAccountSynced.
     */
    private static void deliver(ClubAuthCookieResult result, AccountCallbacks.AccountSyncCallback callback) {
        callback.onAccountSynced(result.getCookieName(), result.getCookieValue(), result.getDomains(), result.getExpireTime());
    }
}
