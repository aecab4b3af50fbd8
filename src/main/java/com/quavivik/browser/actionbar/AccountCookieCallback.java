/*
 * Bridges account sync results into cookie writing: synced data is written into WebView cookies, a
 * token change triggers a version check, and both paths end by notifying the stored callback.
 */
package com.quavivik.browser.actionbar;

import android.content.Context;

import com.quavivik.browser.account.AccountCallbacks;

import java.util.List;

final class AccountCookieCallback implements AccountCallbacks.AccountSyncCallback
{
    final Context context;
    final BrowserConstants.AuthResultAdapter callback;

    AccountCookieCallback(Context context, BrowserConstants.AuthResultAdapter callback)
    {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onAccountSynced(String clubApiTicket, String domain, List<String> serverList,
                                long expiredAt)
    {
        // The first argument becomes the cookie name and the second the cookie value, which is
        // what writeAccountCookies expects.
        AccountCookieManager.writeAccountCookies(context,
                clubApiTicket,
                domain,
                serverList,
                expiredAt,
                callback);

    }

    @Override
    public void onTokenChanged(int version)
    {
        AccountCookieManager.checkAccountVersion(context, version, callback);
    }
}
