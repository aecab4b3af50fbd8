/*
 * Carries browser settings built through WebViewOptionsBuilder, whose setters write BrowserConfig
 * fields under other names. The getters here read those fields back under the setters' names.
 * buildRequest turns the current values into a ConfigWithCallback. The builder's no-argument
 * constructor presets a DefaultJsServiceBridge, while its copying constructor takes the bridge and
 * every other field from an existing options object.
 */
package com.quavivik.browser;

import com.quavivik.browser.config.BrowserConfig;
import com.quavivik.browser.config.ConfigWithCallback;
import com.quavivik.browser.base.BrowserDefaults;

/**
 * Adds a listener, two filters and a layout id to BrowserConfig. The constructor is private, so
 * instances come only from WebViewOptionsBuilder.build.
 */
public class WebViewOptions extends BrowserConfig {

    /**
     * webViewClient holds a BrowserManager2.UrlFilter and webChromeClient holds a
     * BrowserManager2.WebViewFilter; setHandler(UrlFilter) and setWebChromeClient fill them.
     */
    private X5WebViewListener listener;
    private BrowserManager2.UrlFilter webViewClient;
    private BrowserManager2.WebViewFilter webChromeClient;
    private int layoutResId;
    /**
     * Hands the builder to BrowserConfig first, then copies the four fields declared in this
     * class.
     */
    private WebViewOptions(WebViewOptionsBuilder builder) {
        super(builder);
        this.listener = builder.listener;
        this.webViewClient = builder.webViewClient;
        this.webChromeClient = builder.webChromeClient;
        this.layoutResId = builder.layoutResId;
    }

    public X5WebViewListener getListener() {
        return listener;
    }

    public BrowserManager2.UrlFilter getWebViewClient() {
        return webViewClient;
    }

    public BrowserManager2.WebViewFilter getWebChromeClient() {
        return webChromeClient;
    }

    public int getLayoutResId() {
        return layoutResId;
    }

    /*
     * The options under the names WebViewOptionsBuilder sets them; each is kept in the
     * BrowserConfig field its setter writes.
     */

    public boolean isShowActionBar() {
        return getShowTitleBar();
    }

    /**
     * isShowBackButton and isNavBarEnabled both return getShowNavBar, the field setShowBackButton
     * writes, so the two always agree.
     */
    public boolean isShowBackButton() {
        return getShowNavBar();
    }

    /**
     * isBackPassable and isJsBackEnabled both return getShowToolbar; setBackPassable is the only
     * builder setter that writes showToolbar, so it controls both.
     */
    public boolean isBackPassable() {
        return getShowToolbar();
    }

    public boolean isJsBackEnabled() {
        return getShowToolbar();
    }

    /**
     * Reads showLoading, which setShareEnabled writes; the seven-argument
     * X5JSWebViewActivity.start sets it from its share flag.
     */
    public boolean isShareEnabled() {
        return getShowLoading();
    }


    /**
     * Reads showCloseButton, the field setFullScreen writes; isCacheEnabled below reads
     * fullScreen, the field setCacheEnabled writes.
     */
    public boolean isFullScreen() {
        return getShowCloseButton();
    }

    /**
     * isLoadingEnabled and isShowRefresh both read showRefresh, which setLoadingEnabled writes.
     */
    public boolean isLoadingEnabled() {
        return getShowRefresh();
    }

    public boolean isShowRefresh() {
        return getShowRefresh();
    }

    public boolean isNavBarEnabled() {
        return getShowNavBar();
    }

    /**
     * getShareTitle and getSource both return getUrl, the field setShareTitle writes. setShareUrl
     * writes shareUrl instead, and buildRequest passes getShareUrl as the title.
     */
    public String getShareTitle() {
        return getUrl();
    }

    public String getSource() {
        return getUrl();
    }


    /**
     * Most getters from here to isShowProgress read the field their matching builder setter
     * writes: setCacheMode(2) stores menuId = 2, so getCacheMode returns 2, and setRetryCount
     * fills screenOrientation, which getRetryCount reads. getShareDelegate pairs with
     * setErrorHandler.
     */
    public int getCacheMode() {
        return getMenuId();
    }

    public BrowserDefaults.ShareHandler getNetworkCallback() {
        return getLoadingStyle();
    }

    public BrowserDefaults.ShareDelegate getShareDelegate() {
        return getErrorStyle();
    }

    public boolean isCacheEnabled() {
        return getFullScreen();
    }

    public int getRetryCount() {
        return getScreenOrientation();
    }

    public int getMaxHeight() {
        return getBackIconRes();
    }

    public String getUserAgent() {
        return getLoadingText();
    }

    public String getCookie() {
        return getErrorText();
    }

    /**
     * Reads retryBackground, which setOrientation writes; screenOrientation holds the
     * setRetryCount value instead.
     */
    public int getOrientation() {
        return getRetryBackground();
    }

    public String getBaseUrl() {
        return getRefreshText();
    }

    public int getHeight() {
        return getLoadingTextSize();
    }

    public int getMinWidth() {
        return getErrorTextSize();
    }

    public int getPaddingDp() {
        return getErrorTextColor();
    }

    public int getMarginDp() {
        return getTextSize();
    }

    public boolean isShowLoadingDialog() {
        return getShowFooter();
    }

    public boolean isClearCache() {
        return getPullToRefresh();
    }

    public boolean isShowProgress() {
        return getShowProgressBar();
    }

    public boolean isDebugMode() {
        return getDebugMode();
    }

    /**
     * 返回键直接关闭页面（不经过网页和历史记录）
     */
    public boolean shouldFinish() {
        // Returns false whatever the builder was given; no option of this class feeds it.
        return false;
    }

    /**
     * Each setter takes the getter on its line. title comes from getShareUrl and shareUrl from
     * getUrl. hideNavBar is the negation of getShowNavBar and makes the page handle the back key
     * (ConfigWithCallback.isJsBackHandled).
     */
    public ConfigWithCallback buildRequest() {
        // A new ConfigWithCallback.Builder is created on each call. Its build result is cast to
        // ConfigWithCallback, and the cast throws ClassCastException at run time if build returns
        // another type.
        return (ConfigWithCallback) new ConfigWithCallback.Builder()
                .setMenuStyle(getWebChromeClient())
                .setNavStyle(getWebViewClient())
                .setTitle(getShareUrl())
                .setShareUrl(getUrl())
                .setImmersive(getImmersive())
                .setShowToolbar(getShowToolbar())
                .setShowLoading(getShowLoading())
                .setShowRefresh(getShowRefresh())
                .setJsBridge(getJsBridge())
                .setHideNavBar(!getShowNavBar())
                .setFullScreen(getFullScreen()).build();
    }

    /**
     * Writes the inherited Builder fields directly; each setter returns this so calls can be
     * chained.
     */
    public static class WebViewOptionsBuilder extends Builder {
        private X5WebViewListener listener;
        private BrowserManager2.UrlFilter webViewClient;
        private BrowserManager2.WebViewFilter webChromeClient;
        private boolean autoRefresh;
        private int layoutResId;

        /**
         * Presets jsBridge to a new DefaultJsServiceBridge, so options built without setBridge
         * carry one.
         */
        public WebViewOptionsBuilder() {
            super();
            jsBridge = new DefaultJsServiceBridge();
        }

        /**
         * Copies an existing options object field by field, taking the getter paired on each line.
         * For example, backPassable reads getShowToolbar and shareTitle reads getUrl, so a copy
         * carries these pairings, not same-named values. autoRefresh is not copied and keeps the
         * value the Builder constructor gives it.
         */
        public WebViewOptionsBuilder(WebViewOptions webViewOptions) {
            // Calls super() only, not the no-argument constructor above, so no default bridge is
            // created; jsBridge is taken from the source below.
            super();
            listener = webViewOptions.getListener();
            webViewClient = webViewOptions.getWebViewClient();
            webChromeClient = webViewOptions.getWebChromeClient();
            layoutResId = webViewOptions.getLayoutResId();
            showTitleBar = webViewOptions.getShowTitleBar();
            showNavBar = webViewOptions.getShowNavBar();
            showToolbar = webViewOptions.getShowToolbar();
            subtitle = webViewOptions.getTitle();
            showLoading = webViewOptions.getShowLoading();
            showCloseButton = webViewOptions.getShowCloseButton();
            showRefresh = webViewOptions.getShowRefresh();
            shareUrl = webViewOptions.getShareUrl();
            url = webViewOptions.getUrl();
            toolbarStyle = webViewOptions.getToolbarStyle();
            titleBarStyle = webViewOptions.getTitleBarStyle();
            menuId = webViewOptions.getMenuId();
            immersive = webViewOptions.getImmersive();
            loadingStyle = webViewOptions.getLoadingStyle();
            errorStyle = webViewOptions.getErrorStyle();
            // Takes the source's bridge object rather than making a new DefaultJsServiceBridge.
            jsBridge = webViewOptions.getJsBridge();
            fullScreen = webViewOptions.getFullScreen();
            screenOrientation = webViewOptions.getScreenOrientation();
            logoRes = webViewOptions.getLogoRes();
            backIconRes = webViewOptions.getBackIconRes();
            loadingText = webViewOptions.getLoadingText();
            errorText = webViewOptions.getErrorText();
            retryBackground = webViewOptions.getRetryBackground();
            refreshText = webViewOptions.getRefreshText();
            retryTextColor = webViewOptions.getRetryTextColor();
            loadingTextSize = webViewOptions.getLoadingTextSize();
            loadingTextColor = webViewOptions.getLoadingTextColor();
            errorTextSize = webViewOptions.getErrorTextSize();
            errorTextColor = webViewOptions.getErrorTextColor();
            textSize = webViewOptions.getTextSize();
            showFooter = webViewOptions.getShowFooter();
            pullToRefresh = webViewOptions.getPullToRefresh();
            cacheEnabled = webViewOptions.getCacheEnabled();
            progressColor = webViewOptions.getProgressColor();
            showProgressBar = webViewOptions.getShowProgressBar();
            debugMode = webViewOptions.getDebugMode();
        }

        public WebViewOptionsBuilder setListener(X5WebViewListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * setHandler is overloaded: this one puts a UrlFilter into webViewClient, and the other
         * puts an ActionButtonsConfig into titleBarStyle.
         */
        public WebViewOptionsBuilder setHandler(BrowserManager2.UrlFilter urlFilter) {
            this.webViewClient = urlFilter;
            return this;
        }

        /**
         * Stores a WebViewFilter, which buildRequest passes to setMenuStyle; the UrlFilter goes to
         * setNavStyle.
         */
        public WebViewOptionsBuilder setWebChromeClient(BrowserManager2.WebViewFilter chromeClient) {
            this.webChromeClient = chromeClient;
            return this;
        }

        public WebViewOptionsBuilder setAutoRefresh(boolean enabled) {
            autoRefresh = enabled;
            return this;
        }

        public WebViewOptionsBuilder setLayoutResId(int id) {
            layoutResId = id;
            return this;
        }

        /**
         * Writes cacheEnabled; setCacheEnabled below writes fullScreen instead.
         */
        public WebViewOptionsBuilder setSwipeBackEnabled(boolean enabled) {
            cacheEnabled = enabled;
            return this;
        }

        public WebViewOptionsBuilder setShowProgress(boolean show) {
            showProgressBar = show;
            return this;
        }

        public WebViewOptionsBuilder setProgressColor(int color) {
            progressColor = color;
            return this;
        }

        public WebViewOptionsBuilder setShowActionBar(boolean show) {
            showTitleBar = show;
            return this;
        }

        public WebViewOptionsBuilder setBackPassable(boolean passable) {
            showToolbar = passable;
            return this;
        }

        public WebViewOptionsBuilder setShowBackButton(boolean show) {
            showNavBar = show;
            return this;
        }

        /**
         * Stores the title in subtitle; the copying constructor refills subtitle from getTitle.
         */
        public WebViewOptionsBuilder setTitle(String title) {
            this.subtitle = title;
            return this;
        }

        public WebViewOptionsBuilder setShareEnabled(boolean enabled) {
            showLoading = enabled;
            return this;
        }

        public WebViewOptionsBuilder setFullScreen(boolean enabled) {
            showCloseButton = enabled;
            return this;
        }

        public WebViewOptionsBuilder setLoadingEnabled(boolean enabled) {
            showRefresh = enabled;
            return this;
        }

        /**
         * setShareUrl fills shareUrl and setShareTitle fills url, so buildRequest uses the first
         * as the title and the second as the share URL.
         */
        public WebViewOptionsBuilder setShareUrl(String url) {
            shareUrl = url;
            return this;
        }

        public WebViewOptionsBuilder setShareTitle(String title) {
            url = title;
            return this;
        }

        /**
         * Puts a TitleBarStyle into toolbarStyle.
         */
        public WebViewOptionsBuilder setJsHandler(TitleBarStyle style) {
            toolbarStyle = style;
            return this;
        }

        public WebViewOptionsBuilder setHandler(ActionButtonsConfig buttonsConfig) {
            titleBarStyle = buttonsConfig;
            return this;
        }

        public WebViewOptionsBuilder setCacheMode(int mode) {
            menuId = mode;
            return this;
        }

        /**
         * Writes immersive, which buildRequest forwards through setImmersive; setClearCache writes
         * pullToRefresh.
         */
        public WebViewOptionsBuilder setPullToRefresh(boolean enabled) {
            immersive = enabled;
            return this;
        }

        /**
         * Replaces the bridge preset by the no-argument constructor; any BrowserServiceEvent is
         * accepted.
         */
        public WebViewOptionsBuilder setBridge(BrowserServiceEvent bridge) {
            this.jsBridge = bridge;
            return this;
        }

        public WebViewOptionsBuilder setNetworkCallback(BrowserDefaults.ShareHandler handler) {
            loadingStyle = handler;
            return this;
        }

        public WebViewOptionsBuilder setErrorHandler(BrowserDefaults.ShareDelegate delegate) {
            errorStyle = delegate;
            return this;
        }

        public WebViewOptionsBuilder setCacheEnabled(boolean enabled) {
            fullScreen = enabled;
            return this;
        }

        public WebViewOptionsBuilder setRetryCount(int count) {
            screenOrientation = count;
            return this;
        }

        public WebViewOptionsBuilder setTimeout(int timeout) {
            this.logoRes = timeout;
            return this;
        }

        public WebViewOptionsBuilder setMaxHeight(int height) {
            backIconRes = height;
            return this;
        }

        public WebViewOptionsBuilder setUserAgent(String ua) {
            loadingText = ua;
            return this;
        }

        public WebViewOptionsBuilder setCookie(String cookie) {
            this.errorText = cookie;
            return this;
        }

        public WebViewOptionsBuilder setOrientation(int orientation) {
            this.retryBackground = orientation;
            return this;
        }

        public WebViewOptionsBuilder setBaseUrl(String baseUrl) {
            this.refreshText = baseUrl;
            return this;
        }

        public WebViewOptionsBuilder setWidth(int width) {
            this.retryTextColor = width;
            return this;
        }

        public WebViewOptionsBuilder setHeight(int height) {
            this.loadingTextSize = height;
            return this;
        }

        public WebViewOptionsBuilder setMinWidth(int width) {
            errorTextSize = width;
            return this;
        }

        public WebViewOptionsBuilder setMinHeight(int height) {
            loadingTextColor = height;
            return this;
        }

        public WebViewOptionsBuilder setPaddingDp(int padding) {
            errorTextColor = padding;
            return this;
        }

        public WebViewOptionsBuilder setMarginDp(int margin) {
            textSize = margin;
            return this;
        }

        public WebViewOptionsBuilder setShowLoadingDialog(boolean show) {
            showFooter = show;
            return this;
        }

        public WebViewOptionsBuilder setClearCache(boolean clear) {
            pullToRefresh = clear;
            return this;
        }

        public WebViewOptionsBuilder setDebugMode(boolean debugMode) {
            this.debugMode = debugMode;
            return this;
        }

        /**
         * Each call constructs a new WebViewOptions from the builder's current values.
         */
        public WebViewOptions build() {
            return new WebViewOptions(this);
        }
    }
}
