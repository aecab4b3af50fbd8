/*
 * Completes the token check started by CookieSyncHelper.checkTokenVersion. A valid token leads to
 * a cookie refresh, or an anonymous write, reported to the listener. An invalid token shows a
 * login toast, clears the cached auth and the account, and removes the account cookie.
 */
package com.quavivik.browser.actionbar;

import android.content.Context;

import com.quavivik.browser.account.AccountCallbacks;
import com.quavivik.browser.account.AccountManager2;
import com.quavivik.commbrowser.R;
import com.quavivik.common.util.ToastUtils;

final class TokenRefreshListener implements AccountCallbacks.TokenCheckListener {
    final Context context;
    final BrowserConstants.AuthResultListener listener;

    /** Constructs the listener with its dependencies. */
    TokenRefreshListener(Context context, BrowserConstants.AuthResultListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onValid() {
        CookieSyncHelper.refreshOrWriteCookies(context, listener);
    }

    @Override
    public void onInvalid() {
        // The listener is not called on this path, and a null context skips the cleanup entirely.
        if (context != null) {
            ToastUtils.showToast(context, context.getString(R.string.vaild_token_to_login));
            AccountManager2.getInstance().clearAuthCache();
            AccountManager2.getInstance().clearAccount(context);
            CookieSyncHelper.removeAccountCookie(context);
        }
    }
}
