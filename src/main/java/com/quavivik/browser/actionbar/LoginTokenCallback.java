/*
 * Receives the result of the token validation started by checkAccountVersion. Success re-syncs
 * cookies through refreshCookies and passes callback along. Failure shows a toast, logs out,
 * clears the account and blanks the account cookie.
 */
package com.quavivik.browser.actionbar;

import android.content.Context;

import com.quavivik.browser.account.AccountCallbacks;
import com.quavivik.browser.account.AccountManager2;
import com.quavivik.commbrowser.R;
import com.quavivik.common.util.ToastUtils;

final class LoginTokenCallback implements AccountCallbacks.AccountLoginCallback
{
    final Context context;
    final BrowserConstants.AuthResultListener callback;

    LoginTokenCallback(Context context, BrowserConstants.AuthResultListener callback)
    {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onLoginSuccess()
    {
        AccountCookieManager.refreshCookies(context, callback);
    }

    @Override
    public void onLoginFailure()
    {
        // On failure callback is not notified, and with a null context nothing happens at all.
        if (context != null)
        {
            ToastUtils.showToast(context, context.getString(R.string.vaild_token_to_login));
            AccountManager2.getInstance().logout();
            AccountManager2.getInstance().clearAccount(context);
            AccountCookieManager.removeAccountCookie(context);
        }
    }
}
