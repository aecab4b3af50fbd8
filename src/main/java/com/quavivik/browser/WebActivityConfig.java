/*
 * Describes how a web screen is shown: BrowserConfig's options plus lifecycle, ad, URL and page
 * filter listeners. Many getters are aliases that return an existing BrowserConfig field under
 * another option name, so one stored value answers several questions, and a setter under one name
 * changes what the others report. The nested builder fills the fields and can start from an
 * existing config to make a modified copy. createWebActivityParams converts a config into a
 * ConfigWithWebView.
 */
package com.quavivik.browser;

import com.quavivik.browser.base.BrowserDefaults;
import com.quavivik.browser.config.BrowserConfig;
import com.quavivik.browser.config.ConfigWithWebView;

public class WebActivityConfig extends BrowserConfig {
    private WebLifecycleListener lifecycleListener;
    /**
     * These two use BrowserManager's filter interfaces, while urlInterceptor and pageFilter use
     * BrowserManager2's interfaces of the same names; being nested in different classes they are
     * different types.
     */
    private BrowserManager.UrlFilter chromeClientListener;
    private BrowserManager.WebViewFilter webViewClientListener;
    private X5WebViewListener adListener;
    private BrowserManager2.UrlFilter urlInterceptor;
    private BrowserManager2.WebViewFilter pageFilter;
    private boolean finishOnBack;

    /**
     * Private, so instances come only from WebActivityConfigBuilder.build. super(builder) hands
     * the builder to BrowserConfig for the base options before the six listener references are
     * copied.
     */
    private WebActivityConfig(WebActivityConfigBuilder builder) {
        super(builder);
        lifecycleListener = builder.lifecycleListener;
        chromeClientListener = builder.chromeClientListener;
        webViewClientListener = builder.webViewClientListener;
        adListener = builder.adListener;
        urlInterceptor = builder.urlInterceptor;
        pageFilter = builder.pageFilter;
    }

    public WebLifecycleListener getLifecycleListener() {
        return lifecycleListener;
    }

    public X5WebViewListener getAdListener() {
        return adListener;
    }

    public BrowserManager.UrlFilter getChromeClientListener() {
        return chromeClientListener;
    }

    public BrowserManager2.UrlFilter getUrlInterceptor() {
        return urlInterceptor;
    }

    public BrowserManager.WebViewFilter getWebViewClientListener() {
        return webViewClientListener;
    }

    public BrowserManager2.WebViewFilter getPageFilter() {
        return pageFilter;
    }

    /*
     * The browser screens (HJWebViewActivity, HJWebViewLayout, ActionBarHelper) read the options
     * under these names; they are kept in the BrowserConfig fields that the X5 screens read for the
     * same option.
     */

    public boolean isTransparentBackground() {
        // Backed by fullScreen, so setFullScreen(true) on the builder also makes this return true.
        return getFullScreen();
    }

    public boolean isBackButtonCloseStatus() {
        // Backed by allowJs, so setAllowJs(false) makes this false.
        return getAllowJs();
    }

    public int getBackButtonImageResId() {
        // The resource id shares the int timeout field, so setTimeout(30) makes this return 30.
        return getTimeout();
    }

    public boolean isShowLoadingPage() {
        // This and isLoadingEnabled both read pullToRefresh.
        return getPullToRefresh();
    }

    public boolean isLoadingEnabled() {
        return getPullToRefresh();
    }

    public int getOrientation() {
        // Returns screenOrientation, which the builder's setOrientation writes.
        return getScreenOrientation();
    }

    public boolean isActionBarEnabled() {
        // Same field as isNavigatorVisible, and isBackHandledByJs returns its negation.
        return getShowNavBar();
    }

    public String getTag() {
        // The tag is stored in the share URL. setTag("home") makes getShareUrl return "home", and
        // setting a share URL changes the tag.
        return getShareUrl();
    }

    public void setTag(String tag) {
        setShareUrl(tag);
    }

    public String getSource() {
        // The source is the page url.
        return getUrl();
    }

    public int getStatusBarColor() {
        // Shares the progressColor value.
        return getProgressColor();
    }

    public int getNavigationBarColor() {
        // Shares the menuId int.
        return getMenuId();
    }

    public String getAppSettingTitle() {
        return getTitle();
    }

    public boolean isSetStatusBarDarkMode() {
        // Backed by cacheEnabled.
        return getCacheEnabled();
    }

    public boolean isSetNavigationBarDarkMode() {
        // Backed by showTitleBar.
        return getShowTitleBar();
    }

    public boolean isOptionEnabled() {
        // Backed by immersive, which the builder's setImmersive and setSupportFullScreen both
        // write.
        return getImmersive();
    }

    public boolean getPrimarySetting() {
        // Reads showFooter.
        return getShowFooter();
    }

    public boolean getSecondarySetting() {
        // Reads debugMode, which setDebugMode writes.
        return getDebugMode();
    }

    public boolean getSonicSetting() {
        // Reads showRefresh, which setShowRefresh and setRefreshable both write.
        return getShowRefresh();
    }

    public boolean isProgressBarEnabled() {
        // Backed by showLoading.
        return getShowLoading();
    }

    public boolean isNavigatorVisible() {
        return getShowNavBar();
    }

    public boolean isShareVisible() {
        // Backed by showCloseButton, which setShowCloseButton, setShowShareButton and
        // setShareVisible on the builder all write, so the last of those calls decides the value.
        return getShowCloseButton();
    }

    /**
     * 没有导航栏时返回键交给网页处理
     */
    public boolean isBackHandledByJs() {
        return !getShowNavBar();
    }

    public boolean isFinishOnBack() {
        return finishOnBack;
    }

    public ActionButtonsConfig getActionButtons() {
        // Returns the inherited titleBarStyle field, which the ActionButtonsConfig overload of the
        // builder's setTitleBarStyle writes.
        return titleBarStyle;
    }

    public ConfigWithWebView createWebActivityParams() {
        // Carries only the listed options into a ConfigWithWebView. The web view client listener
        // becomes the menu style and the chrome client listener the nav style. hideNavBar is the
        // inverse of showNavBar. The build result is cast to ConfigWithWebView.
        return (ConfigWithWebView) new ConfigWithWebView.Builder()
                .setMenuStyle(getWebViewClientListener())
                .setNavStyle(getChromeClientListener())
                .setShareUrl(getShareUrl())
                .setUrl(getUrl())
                .setImmersive(getImmersive())

                .setShowToolbar(getShowToolbar())
                .setShowLoading(getShowLoading())
                .setShowRefresh(getShowRefresh())

                .setJsBridge(getJsBridge())
                .setHideNavBar(!getShowNavBar())
                .setFullScreen(getFullScreen())
                .build();
    }

    /**
     * Mutable builder whose setters return this for chaining. Several setters write a shared
     * BrowserConfig field under another name.
     */
    public static class WebActivityConfigBuilder extends BrowserConfig.Builder {
        private WebLifecycleListener lifecycleListener;
        private BrowserManager.UrlFilter chromeClientListener;
        private BrowserManager.WebViewFilter webViewClientListener;
        private BrowserManager2.UrlFilter urlInterceptor;
        private X5WebViewListener adListener;
        private BrowserManager2.WebViewFilter pageFilter;
        private boolean useHybridPackage;

        public WebActivityConfigBuilder() {
            // New configs start with a BrowserProcessorFactory as their JS bridge unless
            // setJsBridge replaces it.
            jsBridge = new BrowserProcessorFactory();
        }

        public WebActivityConfigBuilder(WebActivityConfig config) {
            // Copy constructor for editing an existing config. It copies the listeners and base
            // options, including the config's own jsBridge, so no new BrowserProcessorFactory is
            // made. The title is read through getTitle into subtitle.
            lifecycleListener = config.getLifecycleListener();
            chromeClientListener = config.getChromeClientListener();
            webViewClientListener = config.getWebViewClientListener();
            adListener = config.getAdListener();
            urlInterceptor = config.getUrlInterceptor();
            pageFilter = config.getPageFilter();

            showTitleBar = config.getShowTitleBar();
            showNavBar = config.getShowNavBar();
            showToolbar = config.getShowToolbar();
            subtitle = config.getTitle();
            showLoading = config.getShowLoading();
            showCloseButton = config.getShowCloseButton();
            showRefresh = config.getShowRefresh();
            shareUrl = config.getShareUrl();
            url = config.getUrl();
            toolbarStyle = config.getToolbarStyle();
            titleBarStyle = config.getTitleBarStyle();
            menuId = config.getMenuId();
            immersive = config.getImmersive();
            loadingStyle = config.getLoadingStyle();
            errorStyle = config.getErrorStyle();
            jsBridge = config.getJsBridge();
            fullScreen = config.getFullScreen();
            screenOrientation = config.getScreenOrientation();
            logoRes = config.getLogoRes();
            backIconRes = config.getBackIconRes();
            loadingText = config.getLoadingText();
            errorText = config.getErrorText();
            retryBackground = config.getRetryBackground();
            refreshText = config.getRefreshText();
            retryTextColor = config.getRetryTextColor();
            loadingTextSize = config.getLoadingTextSize();
            errorTextSize = config.getErrorTextSize();
            loadingTextColor = config.getLoadingTextColor();
            errorTextColor = config.getErrorTextColor();
            textSize = config.getTextSize();

            showFooter = config.getShowFooter();
            pullToRefresh = config.getPullToRefresh();

            cacheEnabled = config.getCacheEnabled();
            progressColor = config.getProgressColor();
            showProgressBar = config.getShowProgressBar();
            debugMode = config.getDebugMode();
            allowJs = config.getAllowJs();
            timeout = config.getTimeout();
        }

        public WebActivityConfigBuilder setAllowJs(boolean allowJs) {
            this.allowJs = allowJs;
            return this;
        }

        public WebActivityConfigBuilder setTimeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        public WebActivityConfigBuilder setCacheEnabled(boolean cacheEnabled) {
            this.cacheEnabled = cacheEnabled;
            return this;
        }

        public WebActivityConfigBuilder setLifecycleListener(WebLifecycleListener lifecycleListener) {
            this.lifecycleListener = lifecycleListener;
            return this;
        }

        public WebActivityConfigBuilder setChromeClientListener(BrowserManager.UrlFilter chromeClientListener) {
            this.chromeClientListener = chromeClientListener;
            return this;
        }

        public WebActivityConfigBuilder setWebViewClientListener(BrowserManager.WebViewFilter webViewClientListener) {
            this.webViewClientListener = webViewClientListener;
            return this;
        }

        public WebActivityConfigBuilder setAdListener(X5WebViewListener adListener) {
            this.adListener = adListener;
            return this;
        }

        public WebActivityConfigBuilder setUrlInterceptor(BrowserManager2.UrlFilter urlInterceptor) {
            this.urlInterceptor = urlInterceptor;
            return this;
        }

        public WebActivityConfigBuilder setPageFilter(BrowserManager2.WebViewFilter pageFilter) {
            this.pageFilter = pageFilter;
            return this;
        }

        public WebActivityConfigBuilder setShowProgressBar(boolean showProgressBar) {
            this.showProgressBar = showProgressBar;
            return this;
        }

        public WebActivityConfigBuilder setProgressColor(int progressColor) {
            this.progressColor = progressColor;
            return this;
        }

        public WebActivityConfigBuilder setShowTitleBar(boolean showTitleBar) {
            this.showTitleBar = showTitleBar;
            return this;
        }

        public WebActivityConfigBuilder setShowToolbar(boolean showToolbar) {
            this.showToolbar = showToolbar;
            return this;
        }

        public WebActivityConfigBuilder setShowNavBar(boolean showNavBar) {
            this.showNavBar = showNavBar;
            return this;
        }

        public WebActivityConfigBuilder setTitle(String title) {
            // The title is stored in the builder's subtitle field.
            this.subtitle = title;
            return this;
        }

        public WebActivityConfigBuilder setShowLoading(boolean showLoading) {
            this.showLoading = showLoading;
            return this;
        }

        public WebActivityConfigBuilder setShowCloseButton(boolean showCloseButton) {
            this.showCloseButton = showCloseButton;
            return this;
        }

        public WebActivityConfigBuilder setShowRefresh(boolean showRefresh) {
            this.showRefresh = showRefresh;
            return this;
        }

        public WebActivityConfigBuilder setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
            return this;
        }

        public WebActivityConfigBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

        public WebActivityConfigBuilder setToolbarStyle(TitleBarStyle toolbarStyle) {
            // Writes the same field as the TitleBarStyle overload of setTitleBarStyle below.
            this.toolbarStyle = toolbarStyle;
            return this;
        }

        public WebActivityConfigBuilder setTitleBarStyle(ActionButtonsConfig titleBarStyle) {
            // Writes the ActionButtonsConfig field read by getActionButtons; the TitleBarStyle
            // overload writes toolbarStyle instead.
            this.titleBarStyle = titleBarStyle;
            return this;
        }

        public WebActivityConfigBuilder setMenuId(int menuId) {
            this.menuId = menuId;
            return this;
        }

        public WebActivityConfigBuilder setImmersive(boolean immersive) {
            this.immersive = immersive;
            return this;
        }

        public WebActivityConfigBuilder setJsBridge(BrowserServiceEvent jsBridge) {
            this.jsBridge = jsBridge;
            return this;
        }

        public WebActivityConfigBuilder setLoadingStyle(BrowserDefaults.ShareHandler loadingStyle) {
            this.loadingStyle = loadingStyle;
            return this;
        }

        public WebActivityConfigBuilder setErrorStyle(BrowserDefaults.ShareDelegate errorStyle) {
            this.errorStyle = errorStyle;
            return this;
        }

        public WebActivityConfigBuilder setFullScreen(boolean fullScreen) {
            this.fullScreen = fullScreen;
            return this;
        }

        public WebActivityConfigBuilder setOrientation(int orientation) {
            // Writes screenOrientation, which is read back through getOrientation.
            this.screenOrientation = orientation;
            return this;
        }

        public WebActivityConfigBuilder setLogoRes(int logoRes) {
            this.logoRes = logoRes;
            return this;
        }

        public WebActivityConfigBuilder setBackIconRes(int backIconRes) {
            this.backIconRes = backIconRes;
            return this;
        }

        public WebActivityConfigBuilder setLoadingText(String loadingText) {
            this.loadingText = loadingText;
            return this;
        }

        public WebActivityConfigBuilder setErrorText(String errorText) {
            this.errorText = errorText;
            return this;
        }

        public WebActivityConfigBuilder setRetryBackground(int retryBackground) {
            this.retryBackground = retryBackground;
            return this;
        }

        public WebActivityConfigBuilder setRefreshText(String refreshText) {
            this.refreshText = refreshText;
            return this;
        }

        public WebActivityConfigBuilder setRetryTextColor(int retryTextColor) {
            this.retryTextColor = retryTextColor;
            return this;
        }

        public WebActivityConfigBuilder setLoadingTextSize(int loadingTextSize) {
            this.loadingTextSize = loadingTextSize;
            return this;
        }

        public WebActivityConfigBuilder setErrorTextSize(int errorTextSize) {
            this.errorTextSize = errorTextSize;
            return this;
        }

        public WebActivityConfigBuilder setLoadingTextColor(int loadingTextColor) {
            this.loadingTextColor = loadingTextColor;
            return this;
        }

        public WebActivityConfigBuilder setErrorTextColor(int errorTextColor) {
            this.errorTextColor = errorTextColor;
            return this;
        }

        public WebActivityConfigBuilder setTextSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public WebActivityConfigBuilder setShowFooter(boolean showFooter) {
            this.showFooter = showFooter;
            return this;
        }

        public WebActivityConfigBuilder setPullToRefresh(boolean pullToRefresh) {
            this.pullToRefresh = pullToRefresh;
            return this;
        }

        public WebActivityConfigBuilder setDebugMode(boolean debugMode) {
            this.debugMode = debugMode;
            return this;
        }

        public WebActivityConfigBuilder setWebLifecycleListener(WebLifecycleListener lifecycleListener) {
            // Same effect as setLifecycleListener.
            this.lifecycleListener = lifecycleListener;
            return this;
        }

        public WebActivityConfigBuilder setShowActionBar(boolean show) {
            // Writes showNavBar, the same flag as setShowNavBar.
            this.showNavBar = show;
            return this;
        }

        public WebActivityConfigBuilder setShowShareButton(boolean show) {
            // Writes showCloseButton, like setShareVisible and setShowCloseButton.
            this.showCloseButton = show;
            return this;
        }

        public WebActivityConfigBuilder setShareVisible(boolean visible) {
            this.showCloseButton = visible;
            return this;
        }

        public WebActivityConfigBuilder setShowMoreButton(boolean show) {
            // Writes showToolbar, the same flag as setShowToolbar.
            this.showToolbar = show;
            return this;
        }

        public WebActivityConfigBuilder setSupportFullScreen(boolean fullScreen) {
            // Writes immersive, not fullScreen, so isTransparentBackground is unaffected.
            this.immersive = fullScreen;
            return this;
        }

        /**
         * 网页可由离线包（Doraemon的HYBRID资源）提供；系统WebView按url正常加载
         */
        public WebActivityConfigBuilder setUseHybridPackage(boolean useHybridPackage) {
            this.useHybridPackage = useHybridPackage;
            return this;
        }

        public WebActivityConfigBuilder setRefreshable(boolean refreshable) {
            // Writes showRefresh, which is read back by getSonicSetting.
            this.showRefresh = refreshable;
            return this;
        }

        public WebActivityConfigBuilder setTitleBarStyle(TitleBarStyle style) {
            // Writes toolbarStyle, like setToolbarStyle.
            this.toolbarStyle = style;
            return this;
        }

        public WebActivityConfig build() {
            return new WebActivityConfig(this);
        }

    }
}
