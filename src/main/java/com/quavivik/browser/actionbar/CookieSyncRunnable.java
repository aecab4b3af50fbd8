/*
 * Runnable that CookieSyncHelper.syncCookieOnMainThread posts to the main looper; when run, it
 * passes its stored arguments to handleExpiredRedirect. The expiredUrl field holds the full
 * redirect URL that is tested for the expired-session pattern. fallbackUrl becomes the login URL
 * that is loaded after a valid token check when no usable return URL remains.
 */
package com.quavivik.browser.actionbar;

import android.content.Context;
import android.webkit.WebView;

class CookieSyncRunnable implements Runnable {
    final CookieSyncHelper owner;
    final Context context;
    final WebView webView;
    final String expiredUrl;
    final String fallbackUrl;
    final BrowserConstants.CompletionCallback callback;
    final BrowserConstants.AuthResultAdapter authListener;

    /** Constructs the runnable with its dependencies. */
    CookieSyncRunnable(CookieSyncHelper owner, Context context, WebView webView, String expiredUrl, String fallbackUrl, BrowserConstants.CompletionCallback callback, BrowserConstants.AuthResultAdapter authListener) {
        this.owner = owner;
        this.context = context;
        this.webView = webView;
        this.expiredUrl = expiredUrl;
        this.fallbackUrl = fallbackUrl;
        this.callback = callback;
        this.authListener = authListener;
    }

    @Override
    public void run() {
        CookieSyncHelper.handleExpiredRedirect(context, webView, expiredUrl, fallbackUrl, callback, authListener);
    }
}
