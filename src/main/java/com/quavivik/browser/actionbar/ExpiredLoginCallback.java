/*
 * Handles the token validation started from the expired-login page. On success it notifies the
 * listener, refreshes cookies and reloads the page the user came from. On failure it logs the user
 * out, resets cookies to the logged-out state and then notifies the listener.
 */
package com.quavivik.browser.actionbar;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.browser.account.AccountCallbacks;
import com.quavivik.browser.account.AccountManager2;
import com.quavivik.browser.util.WebViewHelper;
import com.quavivik.browser.view.X5HJWebView;
import com.quavivik.common.util.ToastUtils;
import com.quavivik.x5browser.R;

final class ExpiredLoginCallback implements AccountCallbacks.AccountLoginCallback
{
    final BrowserConstants.CompletionCallback listener;
    final Context context;
    final BrowserConstants.AuthResultAdapter syncCallback;
    final X5HJWebView view;
    final String returnUrl;
    final String fallbackUrl;


    ExpiredLoginCallback(BrowserConstants.CompletionCallback listener, Context context, BrowserConstants.AuthResultAdapter syncCallback, X5HJWebView view, String returnUrl, String fallbackUrl)
    {
        this.listener = listener;
        this.context = context;
        this.syncCallback = syncCallback;
        this.view = view;
        this.returnUrl = returnUrl;
        this.fallbackUrl = fallbackUrl;
    }


    @Override
    public void onLoginSuccess()
    {
        if (listener != null)
        {
            listener.onComplete();
        }
        AccountCookieManager.refreshCookies(context, syncCallback);
        // An empty returnUrl means the expired page had no return target, so fallbackUrl is loaded
        // instead.
        WebViewHelper.loadUrlWithHeaders(context,
                view,
                TextUtils.isEmpty(returnUrl) ? fallbackUrl : returnUrl);
    }

    @Override
    public void onLoginFailure()
    {
        ToastUtils.showToast(context, context.getString(R.string.vaild_token_to_login));
        // Logout and clearing run before refreshCookies, so it takes the logged-out branch and
        // writes only the user-agent cookie. The account cookie is then blanked.
        AccountManager2.getInstance().logout();
        AccountManager2.getInstance().clearAccount(context);
        AccountCookieManager.refreshCookies(context, syncCallback);
        AccountCookieManager.removeAccountCookie(context);
        if (listener != null)
        {
            listener.onComplete();
        }
    }
}
