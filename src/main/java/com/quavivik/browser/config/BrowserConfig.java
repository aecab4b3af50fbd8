/*
 * Carries the display and loading options for the browser screen. A nested Builder starts with
 * defaults, and the protected constructor copies each of its fields one by one into the config.
 * The Builder has no setters or build method of its own, so its protected fields are set from this
 * package or a subclass before the builder is handed to that constructor. After construction most
 * options are read through getters. A few setters change cache, nav bar, loading, colors, text
 * sizes, orientation, share URL and bridge on the built object.
 */
package com.quavivik.browser.config;

import com.quavivik.browser.ActionButtonsConfig;
import com.quavivik.browser.BrowserServiceEvent;
import com.quavivik.browser.TitleBarStyle;
import com.quavivik.browser.base.BrowserDefaults;
import com.quavivik.commbrowser.R;
import com.quavivik.framework.app.AppManager;

/**
 * 通过Builder模式构建对象
 */
public class BrowserConfig
{
    /**
     * Builder模式辅助类
     */
    public static class Builder
    {
        /**
         * Fields without an initializer are set in the constructor below or keep the Java default;
         * menuId, progressColor and timeout start at 0, and loadingStyle and errorStyle start at
         * null.
         */
        protected boolean showTitleBar; // 是否显示TitleBar， 默认true
        protected boolean showNavBar; // 是否显示NavBar，默认true
        protected boolean showToolbar; // 是否显示工具条， 默认false
        protected boolean showLoading = true; // 是否显示加载控件默认true
        protected boolean showCloseButton;  //是否显示右侧关闭按钮
        protected boolean showRefresh; //是否显示右侧刷新按钮

        /**
         * Starts as the empty string, so getTitle returns "" rather than null when nothing sets
         * it.
         */
        protected String subtitle = ""; // 网页显示的标题
        protected String url; // 加载的网页URL
        protected String shareUrl;
        /**
         * Mind the types: toolbarStyle is the TitleBarStyle built in the constructor, while
         * titleBarStyle is the ActionButtonsConfig returned by both getTitleBarStyle and
         * getActionButtonsConfig.
         */
        protected TitleBarStyle toolbarStyle; // 头部按钮样式
        protected ActionButtonsConfig titleBarStyle; // 头部菜单样式
        protected int menuId; // 头部菜单
        protected boolean immersive; // 沉浸式标题栏
        protected BrowserDefaults.ShareHandler loadingStyle; // 加载页面样式
        protected BrowserDefaults.ShareDelegate errorStyle; // 加载错误页面样式

        protected BrowserServiceEvent jsBridge; // 供JS调用的Bridge
        /**
         * Copied into screenOrientation by the BrowserConfig constructor. setScreenOrientation can change it after the
         * config is built.
         */
        protected int screenOrientation = 1; // 屏幕方向
        protected boolean fullScreen; // 是否全屏--不显示通知栏
        /**
         * Logo and back icon start with the same drawable id.
         */
        protected int logoRes = R.drawable.web_browser_quavivik_logo;
        protected int backIconRes = R.drawable.web_browser_quavivik_logo;

        /**
         * These initializers run on every new Builder and resolve strings and colors through
         * AppManager's context at that moment. A context must therefore be available before a
         * Builder is created, and the text follows the resources in effect then.
         */
        protected String loadingText = AppManager.getInstance().getContext().getString(R.string.web_browser_loading);
        protected String errorText = AppManager.getInstance().getContext().getString(R.string.web_browser_loading_fail);
        /**
         * retryBackground and retryTextColor stay R.drawable resource ids, unlike loadingTextColor
         * and errorTextColor, which already hold color values resolved from R.color.
         */
        protected int retryBackground = R.drawable.wb_retry_button_background;
        protected String refreshText = AppManager.getInstance().getContext().getString(R.string.web_browser_refresh);
        protected int retryTextColor = R.drawable.wb_retry_button_text_color;

        /**
         * Sizes are plain ints, with no unit given in this class.
         */
        protected int loadingTextSize = 18;
        protected int errorTextSize = 18;

        protected int loadingTextColor = AppManager.getInstance().getContext().getResources().getColor(R.color.web_browser_loadingView_text_color);
        protected int errorTextColor = AppManager.getInstance().getContext().getResources().getColor(R.color.web_browser_loadingView_text_color);

        protected int textSize = 16; // 文字大小
        protected boolean showFooter; // 是否显示分享登底部
        protected boolean pullToRefresh; // 是否允许下拉刷新
        protected boolean cacheEnabled; // 是否使用缓存--默认false
        protected int progressColor;
        protected boolean showProgressBar;  // 是否显示加载进度条
        protected boolean debugMode; // 是否开启WebView调试
        protected boolean allowJs = true;
        protected int timeout;

        public Builder()
        {
            // Defaults assigned here rather than at declaration: title bar, nav bar and
            // pull-to-refresh on; cache, progress bar, debug mode and footer off.
            cacheEnabled = false;
            showProgressBar = false;
            debugMode = false;
            pullToRefresh = true;
            showFooter = false;
            showTitleBar = true;
            showNavBar = true;
            // 0x30 is a height of 48, and all three colors carry an FF alpha byte, so they are
            // fully opaque ARGB values.
            toolbarStyle = new TitleBarStyle.TitleBarStyleBuilder()
                    .setHeight(0x30)
                    .setIconColor(0xFFFFFFFF)
                    .setBackgroundColor(0xFF4CAF50)
                    .setTextColor(0xffffffff)
                    .build();
            // An ActionButtonsConfig with only its builder's defaults.
            titleBarStyle = new ActionButtonsConfig.ActionButtonsConfigBuilder()
                    .build();
            // A fresh bridge for each builder; configs built from the same builder share this one
            // instance.
            jsBridge = new BrowserServiceEvent();

        }
    }

    /**
     * The constructor overwrites these initializers by copying every one of them from the builder,
     * so the builder's values are the effective defaults.
     */
    protected int screenOrientation = 1;
    protected int textSize = 16;
    protected boolean cacheEnabled = false;
    protected boolean showProgressBar = false;
    protected boolean debugMode = false;
    protected boolean allowJs = true;

    protected boolean showTitleBar;
    protected boolean showNavBar;
    protected boolean showToolbar;
    protected String subtitle;
    protected boolean showLoading;
    protected boolean showCloseButton;  //是否显示右侧关闭按钮
    protected boolean showRefresh;  //是否显示刷新按钮
    protected String url;
    protected String shareUrl;
    protected TitleBarStyle toolbarStyle;
    protected ActionButtonsConfig titleBarStyle;
    protected int menuId;
    protected boolean immersive;
    protected BrowserDefaults.ShareHandler loadingStyle;
    protected BrowserDefaults.ShareDelegate errorStyle;
    protected BrowserServiceEvent jsBridge;
    protected boolean fullScreen;
    protected int logoRes;
    protected int backIconRes;

    protected String loadingText;
    protected String errorText;
    protected int retryBackground;
    protected String refreshText;
    protected int retryTextColor;
    protected int loadingTextSize;
    protected int errorTextSize;
    protected int loadingTextColor;
    protected int errorTextColor;

    protected boolean showFooter;
    protected boolean pullToRefresh;
    protected int progressColor;
    protected int timeout;


    /**
     * Copies each builder field by plain assignment. Reference fields such as jsBridge,
     * toolbarStyle and titleBarStyle are therefore shared with the builder rather than duplicated,
     * while later changes to the builder's primitive fields do not reach this config.
     */
    protected BrowserConfig(Builder builder)
    {
        this.showTitleBar = builder.showTitleBar;
        this.showNavBar = builder.showNavBar;
        this.showToolbar = builder.showToolbar;
        this.subtitle = builder.subtitle;
        this.showLoading = builder.showLoading;
        this.showCloseButton = builder.showCloseButton;
        this.showRefresh = builder.showRefresh;
        this.url = builder.url;
        this.shareUrl = builder.shareUrl;
        this.toolbarStyle = builder.toolbarStyle;
        this.titleBarStyle = builder.titleBarStyle;
        this.menuId = builder.menuId;
        this.immersive = builder.immersive;
        this.loadingStyle = builder.loadingStyle;
        this.errorStyle = builder.errorStyle;
        this.jsBridge = builder.jsBridge;
        this.fullScreen = builder.fullScreen;
        // The builder's screenOrientation is read back by getScreenOrientation.
        this.screenOrientation = builder.screenOrientation;
        this.logoRes = builder.logoRes;
        this.backIconRes = builder.backIconRes;

        this.loadingText = builder.loadingText;
        this.errorText = builder.errorText;
        this.retryBackground = builder.retryBackground;
        this.refreshText = builder.refreshText;
        this.retryTextColor = builder.retryTextColor;
        this.loadingTextSize = builder.loadingTextSize;
        this.loadingTextColor = builder.loadingTextColor;
        this.errorTextColor = builder.errorTextColor;
        this.errorTextSize = builder.errorTextSize;
        this.textSize = builder.textSize;
        this.showFooter = builder.showFooter;
        this.pullToRefresh = builder.pullToRefresh;
        this.cacheEnabled = builder.cacheEnabled;
        this.progressColor = builder.progressColor;
        this.showProgressBar = builder.showProgressBar;
        this.debugMode = builder.debugMode;
        this.allowJs = builder.allowJs;
        this.timeout = builder.timeout;
    }

    public boolean getAllowJs()
    {
        return allowJs;
    }

    public int getTimeout()
    {
        return timeout;
    }

    public boolean getCacheEnabled()
    {
        return this.cacheEnabled;
    }

    public boolean getShowProgressBar()
    {
        return this.showProgressBar;
    }

    public boolean getDebugMode()
    {
        return this.debugMode;
    }

    public int getProgressColor()
    {
        return this.progressColor;
    }

    public boolean getPullToRefresh()
    {
        return this.pullToRefresh;
    }

    public boolean getShowTitleBar()
    {
        return this.showTitleBar;
    }

    public boolean getShowNavBar()
    {
        return this.showNavBar;
    }

    public boolean getShowToolbar()
    {
        return this.showToolbar;
    }

    /**
     * Returns the builder's subtitle; this class has no separate title field.
     */
    public String getTitle()
    {
        return this.subtitle;
    }

    public int getScreenOrientation()
    {
        return this.screenOrientation;
    }

    public boolean getShowLoading()
    {
        return this.showLoading;
    }

    public boolean getShowCloseButton()
    {
        return this.showCloseButton;
    }

    public boolean getShowRefresh()
    {
        return this.showRefresh;
    }

    /**
     * 标题栏右侧按钮（ActionBarHelper/WebActionBarHelper读取）
     */
    public ActionButtonsConfig getActionButtonsConfig()
    {
        return titleBarStyle;
    }

    public boolean isShowShareButton()
    {
        return showLoading;
    }

    /**
     * Returns the same field as getActionButtonsConfig.
     */
    public ActionButtonsConfig getTitleBarStyle()
    {
        return titleBarStyle;
    }

    public String getShareUrl()
    {
        return shareUrl;
    }

    public String getUrl()
    {
        return url;
    }

    public TitleBarStyle getToolbarStyle()
    {
        return toolbarStyle;
    }

    public int getMenuId()
    {
        return menuId;
    }

    public boolean getImmersive()
    {
        return immersive;
    }

    public BrowserDefaults.ShareHandler getLoadingStyle()
    {
        return loadingStyle;
    }

    public BrowserDefaults.ShareDelegate getErrorStyle()
    {
        return errorStyle;
    }

    public BrowserServiceEvent getJsBridge()
    {
        return jsBridge;
    }

    public boolean getFullScreen()
    {
        return fullScreen;
    }

    public int getLogoRes()
    {
        return logoRes;
    }

    public int getBackIconRes()
    {
        return backIconRes;
    }

    public String getLoadingText(){ return loadingText;}

    public String getErrorText(){ return errorText;}

    public int getRetryBackground(){ return retryBackground;}

    public String getRefreshText(){ return refreshText;}

    public int getRetryTextColor(){ return retryTextColor;}

    public int getLoadingTextSize(){ return loadingTextSize;}

    public int getErrorTextSize(){ return errorTextSize;}

    public int getLoadingTextColor(){ return loadingTextColor;}

    public int getErrorTextColor(){ return errorTextColor;}

    public int getTextSize( ){ return textSize; }

    public boolean getShowFooter( ){ return showFooter; }

    /**
     * The setters below mutate this object in place, so every holder of the same BrowserConfig
     * sees the new value.
     */
    public void setCacheEnabled(boolean mCacheEnabled) {
        this.cacheEnabled = mCacheEnabled;
    }

    public void setShowNavBar(boolean showNavBar) {
        this.showNavBar = showNavBar;
    }

    public void setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
    }

    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
    }

    /**
     * Unlike the other setters it returns this, so calls can be chained on a built config.
     */
    public BrowserConfig setScreenOrientation(int screenOrientation) {
        this.screenOrientation = screenOrientation;
        return this;
    }

    public void setLoadingTextSize(int loadingTextSize)
    {
        this.loadingTextSize = loadingTextSize;
    }

    public void setErrorTextSize(int errorTextSize)
    {
        this.errorTextSize = errorTextSize;
    }

    public void setLoadingTextColor(int loadingTextColor)
    {
        this.loadingTextColor = loadingTextColor;
    }

    public void setErrorTextColor(int errorTextColor)
    {
        this.errorTextColor = errorTextColor;
    }

    public void setShareUrl(String shareUrl)
    {
        this.shareUrl = shareUrl;
    }

    public void setJsBridge(BrowserServiceEvent jsBridge)
    {
        this.jsBridge = jsBridge;
    }
}
