/*
 * Sonic session client that drives a system HJWebView; init must run before any load. With
 * preferLocal set, loads go straight to WebViewUtils. Otherwise account cookies are first synced
 * through CookieSyncHelper, and a PageLoadTask loads the page once that sync reports success.
 * releaseWebView destroys the view and clears the field, after which non-local loads are dropped.
 */
package com.quavivik.browser.sonic;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.quavivik.browser.actionbar.CookieSyncHelper;
import com.quavivik.browser.util.WebViewUtils;
import com.quavivik.browser.view.HJWebView;
import com.tencent.sonic.sdk.SonicSessionClient;

import java.util.HashMap;

public class SonicSessionClientImpl extends SonicSessionClient {
    private Boolean preferLocal;
    private Context context;
    private String localUrlPrefix = "http://com.quavivik.local/";

    HJWebView webView;

    public void init(Context appContext, final Boolean preferLocal, final HJWebView webView) {
        this.webView = webView;
        this.preferLocal = preferLocal;
        this.context = appContext;
    }

    public WebView getWebView() {
        return webView;
    }

    /**
     * With preferLocal the URL loads at once, skipping the view and local-prefix checks; otherwise
     * a missing view, or a URL containing the local prefix anywhere and not just at its start, is
     * ignored.
     */
    @Override
    public void loadUrl(String url, Bundle extraData) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (preferLocal) {
            WebViewUtils.loadUrlWithHeaders(context, webView, url);
            return;
        }
        if (webView == null || url.contains(localUrlPrefix)) {
            return;
        }
        loadPageAsync(context, url);
    }

    private void loadPageAsync(Context context, String url) {
        if (webView != null){
            CookieSyncHelper.syncAccount(context, new PageLoadTask(this, context, url));
        }
    }

    /**
     * Loads historyUrl as a page; baseUrl, data, mimeType and encoding are not used, and the
     * header variant below drops its headers too.
     */
    @Override
    public void loadDataWithBaseUrl(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        if (TextUtils.isEmpty(historyUrl)) {
            return;
        }
        if (preferLocal) {
            WebViewUtils.loadUrlWithHeaders(context, webView, historyUrl);
            return;
        }
        if (webView == null || historyUrl.contains(localUrlPrefix)) {
            return;
        }
        loadPageAsync(context, historyUrl);
    }

    @Override
    public void loadDataWithBaseUrlAndHeader(String baseUrl, String data, String mimeType, String encoding,
                                             String historyUrl, HashMap<String, String> headers) {
        loadDataWithBaseUrl(baseUrl, data, mimeType, encoding, historyUrl);
    }

    public void releaseWebView() {
        if (webView != null){
            webView.destroy();
            webView = null;
        }
    }

}
