/*
 * Keeps one shared set of browser defaults and opens web pages with them. init prepares image
 * loading, starts the X5 preload service and copies the toolbar style out of the default options.
 * openUrl and its variants then settle on a WebViewOptions, copied from the defaults when none is
 * given, and hand it with a JS bridge to X5JSWebViewActivity.start. Lookups by page tag, loading a
 * URL into a tagged page and firing JS events all go through the history stack returned by
 * WebViewManager.getHistoryStack(), so they reach only pages registered there.
 */
package com.quavivik.browser;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.quavivik.browser.base.BrowserDefaults;
import com.quavivik.browser.service.PreLoadX5Service;
import com.quavivik.imagerequest.ImageRequest;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.intruder.UploadIntruder;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.WebView;

import java.util.Locale;

public class BrowserManager2 extends BrowserDefaults {

    public interface WebViewFilter {
        boolean accept(WebView webView);
    }

    public interface UrlFilter {
        boolean accept(WebView webView, String url);
    }

    private WebViewFilter webViewFilter = null;
    private UrlFilter urlFilter = null;

    /**
     * Built during field initialization, after the BrowserDefaults constructor has run, so
     * titleBarStyle, shareHandler and bridge are the inherited values at that moment, while
     * urlFilter and webViewFilter are still null. Later calls to setUrlFilter or setWebViewFilter
     * do not reach this object. init replaces it when it is given a non-null config.
     */
    private WebViewOptions defaultConfig = new WebViewOptions.WebViewOptionsBuilder()
            .setHandler(urlFilter)
            .setWebChromeClient(webViewFilter)
            .setTitle("")
            .setBackPassable(false)
            .setShowActionBar(true)
            .setShowBackButton(true)
            .setShareEnabled(true)
            .setJsHandler(titleBarStyle)
            .setCacheMode(-1)
            .setNetworkCallback(shareHandler)
            .setBridge(bridge)
            .build();

    private WebViewOptions currentConfig;

    private static volatile BrowserManager2 instance;

    /**
     * Double-checked locking: the volatile field plus the second null check inside the lock mean
     * that concurrent first callers create exactly one instance.
     */
    public static BrowserManager2 getInstance() {
        if (instance == null) {
            synchronized (BrowserManager2.class) {
                if (instance == null) {
                    instance = new BrowserManager2();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化浏览器
     *
     * @param context
     * @param config
     */
    public void init(Context context, WebViewOptions config) {
        // ImageRequest.init is skipped once the universal image loader reports that it is
        // initialized, so calling init again does not repeat it.
        if (!com.nostra13.universalimageloader.core.ImageLoader.getInstance().isInited()) {
            ImageRequest.init(context);
        }

        // A null config keeps the field-built defaults. A non-null one becomes both the defaults
        // that later openUrl calls copy and the current options.
        if (config != null) {
            this.defaultConfig = config;
            this.currentConfig = config;
        }

        // Any Throwable from starting PreLoadX5Service is printed and swallowed, so init still
        // goes on to preloading and defaults.
        try {
            context.startService(new Intent(context, PreLoadX5Service.class));
        } catch (Throwable t) {
            t.printStackTrace();
        }


        if (isPreloadEnabled()) {
            preloadX5(context);
        }

        // The toolbar style is taken from whichever defaults are now in place, and it is stored
        // before initDefaults runs and before the upload handler is registered.
        this.titleBarStyle = this.defaultConfig.getToolbarStyle();

        initDefaults();
        // Each init call hands the UploadIntruder singleton a new UploadHandlerImpl bound to this
        // manager.
        UploadIntruder.getInstance().setUploadHandler(new UploadHandlerImpl(this));
    }

    /**
     * 打开给定的URL
     *
     * @param context
     * @param url
     */
    public void openUrl(Context context, String url) {
        // Uses a fresh DefaultJsServiceBridge and no options, so the page gets a copy of the
        // defaults.
        openUrlWithClient(context, url, new DefaultJsServiceBridge(), null);
    }

    /**
     * 打开给定的URL，并使用指定的配置显示
     *
     * @param context
     * @param url
     * @param config
     */
    public void openUrlWithConfig(Context context, String url, WebViewOptions config) {
        openUrlWithClient(context, url, new DefaultJsServiceBridge(), config);
    }



    /**
     * 打开给定的URL，并使用指定的Service Client和配置显示
     *
     * @param context
     * @param url
     * @param client
     * @param config
     */
    public <T extends DefaultJsServiceBridge> void openUrlWithClient(Context context, String url, T client, WebViewOptions config) {
        // Without explicit options, a new WebViewOptions is assembled from the defaults field by
        // field. Handler, web chrome client and bridge are not copied. setShareUrl is called
        // twice, first with the default share URL and then with the url being opened.
        if (config == null) {
            config = new WebViewOptions.WebViewOptionsBuilder()
                    .setListener(defaultConfig.getListener())
                    .setTitle(defaultConfig.getTitle())
                    .setBackPassable(defaultConfig.isBackPassable())
                    .setShowActionBar(defaultConfig.isShowActionBar())
                    .setShowBackButton(defaultConfig.isShowBackButton())

                    .setJsHandler(defaultConfig.getToolbarStyle())
                    .setShareEnabled(defaultConfig.isShareEnabled())
                    .setNetworkCallback(defaultConfig.getNetworkCallback())
                    .setCacheMode(defaultConfig.getCacheMode())
                    .setShareUrl(defaultConfig.getShareUrl())
                    .setProgressColor(defaultConfig.getProgressColor())
                    .setShareTitle(defaultConfig.getShareTitle())
                    .setLoadingEnabled(defaultConfig.isLoadingEnabled())
                    .setShowProgress(defaultConfig.isShowProgress())
                    .setFullScreen(defaultConfig.isFullScreen())
                    .setMaxHeight(defaultConfig.getMaxHeight())
                    .setRetryCount(defaultConfig.getRetryCount())
                    .setOrientation(defaultConfig.getOrientation())
                    .setBaseUrl(defaultConfig.getBaseUrl())
                    .setTimeout(defaultConfig.getTimeout())
                    .setCookie(defaultConfig.getCookie())
                    .setCacheEnabled(defaultConfig.isCacheEnabled())
                    .setHeight(defaultConfig.getHeight())
                    .setShowLoadingDialog(defaultConfig.isShowLoadingDialog())
                    .setMinWidth(defaultConfig.getMinWidth())
                    .setMarginDp(defaultConfig.getMarginDp())
                    .setShareUrl(url)
                    .setPaddingDp(defaultConfig.getPaddingDp())
                    .setClearCache(defaultConfig.isClearCache())
                    .setDebugMode(defaultConfig.isDebugMode())

                    .build();
        }
        // Records the options of the latest launch, whether they were supplied or built above.
        currentConfig = config;

        // Starts the page screen with the url, the bridge and the resolved options.
        X5JSWebViewActivity.start(context, url, client, config);
    }

    public WebViewOptions getDefaultConfig() {
        return defaultConfig;
    }

    /**
     * Reads the options stored for a tag from the history stack; getConfigForTag below does the
     * same.
     */
    public WebViewOptions getConfigByTag(String tag) {
        return WebViewManager.getHistoryStack().getConfig(tag);
    }

    public WebViewOptions getCurrentConfig() {
        // Returns the history stack's current options cast to WebViewOptions rather than the
        // currentConfig field; getActiveConfig is identical.
        return (WebViewOptions) WebViewManager.getHistoryStack().getCurrentConfig();
    }

    public WebViewOptions getActiveConfig() {
        return (WebViewOptions) WebViewManager.getHistoryStack().getCurrentConfig();
    }


    public WebViewOptions getConfigForTag(String tag) {
        return WebViewManager.getHistoryStack().getConfig(tag);
    }

    public UrlFilter getUrlFilter() {
        return urlFilter;
    }

    public WebViewFilter getWebViewFilter() {
        return webViewFilter;
    }

    public void forceSystemWebView() {
        // Tells the X5 SDK through QbSdk to use the system WebView instead of its own core.
        QbSdk.forceSysWebView();

    }

    public void onOpenUrl(Context context, String url) {
    }

    public BrowserDefaults.ShareHandler getShareConfig() {
        return shareHandler;
    }

    public Locale getLocale() {
        return locale;
    }

    public TitleBarStyle getTitleBarStyle() {
        return titleBarStyle;
    }

    /**
     * 设置全局webview控制监听器
     */
    public void setWebViewFilter(WebViewFilter filter) {
        // Replaces the global filter; defaultConfig keeps the value it captured at construction.
        webViewFilter = filter;
    }

    /**
     * 设置全局url控制监听器
     */
    public void setUrlFilter(UrlFilter filter) {
        this.urlFilter = filter;
    }

    public WebView loadUrlInTag(String tag, String url) {
        // Loads the url into the web view registered under the tag, then returns null regardless.
        WebViewManager.getHistoryStack().getWebView(tag).loadUrl(url);
        return null;
    }

    public void fireEventToTag(String pageTag, String eventName) {
        // Sends the event with an empty string as its data.
        fireEventWithData(pageTag, eventName, "");
    }

    public void fireEventWithData(String pageTag, String eventName, String eventData) {
        // A null or empty tag is rejected with IllegalArgumentException. A tag with no web view,
        // or a web view that does not implement JSCallback, gets no event and raises no error.
        if (TextUtils.isEmpty(pageTag)) {
            throw new IllegalArgumentException("tag can not be null or empty.");
        }
        WebView webView = WebViewManager.getHistoryStack().getWebView(pageTag);
        if (webView != null && webView instanceof JSCallback) {
            JSEvent.callJSFireEvent((JSCallback) webView, eventName, eventData);
        }
    }

    public void fireEventToAll(String eventName) {
        fireEventToAllWithData(eventName, "");
    }

    public void fireEventToAllWithData(String eventName, String eventData) {
        // Walks every web view the history stack tracks and fires the event only on those
        // implementing JSCallback; the others are skipped silently.
        for (WebView webView : WebViewManager.getHistoryStack().getTrackedWebViews()) {
            if (webView != null && webView instanceof JSCallback) {
                JSEvent.callJSFireEvent((JSCallback) webView, eventName, eventData);
            }
        }
    }

}
