/*
 * Receives the result of the refresh started by CookieSyncHelper.refreshAccountCookie and routes
 * it back into the helper. Synced cookie data is written and persisted. A token version change is
 * checked against the current version, and the adapter is told on success.
 */
package com.quavivik.browser.actionbar;

import android.content.Context;

import com.quavivik.browser.account.AccountCallbacks;

import java.util.List;

final class CookieSyncCallback implements AccountCallbacks.AccountSyncListener {
    final Context context;
    /**
     * Adapter type, so callers override only onSuccess.
     */
    final BrowserConstants.AuthResultAdapter listener;

    /** Constructs the callback with its dependencies. */
    CookieSyncCallback(Context context, BrowserConstants.AuthResultAdapter listener) {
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
