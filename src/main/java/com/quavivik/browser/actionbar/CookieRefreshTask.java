/*
 * Runnable posted to the main looper by postExpiredCheck. Running it hands the captured context,
 * WebView, URLs and callbacks to checkExpiredPage unchanged.
 */
package com.quavivik.browser.actionbar;

import android.content.Context;

import com.quavivik.browser.view.X5HJWebView;

class CookieRefreshTask implements Runnable
{
    final AccountCookieManager owner;
    final Context context;
    final X5HJWebView view;
    final String url;
    /**
     * The jumpUrl from postExpiredCheck, loaded after re-login when the expired page carries no
     * return URL.
     */
    final String fallbackUrl;
    final BrowserConstants.CompletionCallback expiredCallback;
    final BrowserConstants.AuthResultAdapter syncCallback;


    CookieRefreshTask(AccountCookieManager owner, Context context, X5HJWebView view, String url, String fallbackUrl, BrowserConstants.CompletionCallback expiredCallback, BrowserConstants.AuthResultAdapter syncCallback)
    {
        this.owner = owner;
        this.context = context;
        this.view = view;
        this.url = url;
        this.fallbackUrl = fallbackUrl;
        this.expiredCallback = expiredCallback;
        this.syncCallback = syncCallback;
    }

    @Override
    public void run()
    {
        // The check sees the values captured when the task was posted, not any set later.
        AccountCookieManager.checkExpiredPage(context, view, url, fallbackUrl, expiredCallback, syncCallback);
    }
}
