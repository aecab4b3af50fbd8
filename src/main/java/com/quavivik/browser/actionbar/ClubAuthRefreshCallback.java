/*
 * Routes an account refresh result back into CookieSyncHelper. A synced account has its cookie
 * written and stored for the given domains, and a token change starts the token version check;
 * both report to the same listener.
 */
package com.quavivik.browser.actionbar;

import android.content.Context;

import com.quavivik.browser.account.AccountCallbacks;

import java.util.List;

final class ClubAuthRefreshCallback implements AccountCallbacks.AccountSyncListener {
    final Context context;
    /**
     * May be null, because the helper paths it reaches check for null before calling it.
     */
    final BrowserConstants.AuthResultListener listener;

    /** Constructs the callback with its dependencies. */
    ClubAuthRefreshCallback(Context context, BrowserConstants.AuthResultListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onAccountSynced(String cookieName, String cookieValue, List<String> domains,
            long cookieExpireDate) {
        CookieSyncHelper.writeAccountCookies(context, cookieName, cookieValue, domains, cookieExpireDate, listener);
    }

    @Override
    public void onTokenChanged(int tokenVersion) {
        CookieSyncHelper.checkTokenVersion(context, tokenVersion, listener);
    }
}
