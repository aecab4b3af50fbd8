/*
 * Handles the token check started from an expired-session redirect. A valid token completes the
 * callback, refreshes or writes the cookies, and loads the return URL, or the fallback URL when
 * the return URL is empty. An invalid token shows a login toast, clears the cached auth and the
 * account, rewrites the cookies and removes the account cookie before completing.
 */
package com.quavivik.browser.actionbar;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.quavivik.browser.R;
import com.quavivik.browser.account.AccountCallbacks;
import com.quavivik.browser.account.AccountManager2;
import com.quavivik.browser.util.WebViewUtils;
import com.quavivik.common.util.ToastUtils;

final class ExpiredTokenListener implements AccountCallbacks.TokenCheckListener {
    final BrowserConstants.CompletionCallback callback;
    final Context context;
    final BrowserConstants.AuthResultAdapter authListener;
    final WebView webView;
    /**
     * Empty when the redirect had no returnurl or when it pointed off the known cookie domains.
     */
    final String returnUrl;
    final String fallbackUrl;

    /** Constructs the listener with its dependencies. */
    ExpiredTokenListener(BrowserConstants.CompletionCallback callback, Context context, BrowserConstants.AuthResultAdapter authListener, WebView webView, String returnUrl, String fallbackUrl) {
        this.callback = callback;
        this.context = context;
        this.authListener = authListener;
        this.webView = webView;
        this.returnUrl = returnUrl;
        this.fallbackUrl = fallbackUrl;
    }

    @Override
    public void onValid() {
        // The completion callback runs first here, while onInvalid runs it last.
        if (callback != null) {
            callback.onComplete();
        }
        CookieSyncHelper.refreshOrWriteCookies(context, authListener);
        WebViewUtils.loadUrlWithHeaders(context, webView,
                TextUtils.isEmpty(returnUrl) ? fallbackUrl : returnUrl);
    }

    @Override
    public void onInvalid() {
        ToastUtils.showToast(context, context.getString(R.string.vaild_token_to_login));
        AccountManager2.getInstance().clearAuthCache();
        AccountManager2.getInstance().clearAccount(context);
        CookieSyncHelper.refreshOrWriteCookies(context, authListener);
        CookieSyncHelper.removeAccountCookie(context);
        if (callback != null) {
            callback.onComplete();
        }
    }
}
