/*
 * Holds the page options shared by the web-view configurations, plus a fluent builder that
 * collects them before a subclass turns them into a config. A subclass builder implements build()
 * by reading the protected builder fields and passing them to its own constructor, which assigns
 * the protected config fields here. A built config exposes them only through getters. Defaults
 * live on the builder and not on the config.
 */
package com.quavivik.browser.config;

import com.quavivik.browser.BrowserServiceEvent;

public abstract class BaseBrowserConfig
{
    /**
     * These fields have no initializers and get values only from a subclass constructor, so the
     * defaults noted beside them are the builder's; for example, showNavBar is true only because
     * Builder starts it at true.
     */
    protected boolean showTitleBar; // 是否显示TitleBar， 默认false
    protected boolean showNavBar; // 是否显示NavBar，默认true
    protected boolean showToolbar; // 是否显示工具条， 默认false
    protected String title; // 网页显示的标题
    protected String url; // 加载的网页URL
    protected boolean showFooter; // 是否显示分享登底部
    protected BrowserServiceEvent jsBridge; // JS调用
    protected boolean cacheEnabled; // 是否使用缓存--默认false
    protected boolean allowZoom; // 是否允许缩放

    public boolean isShowTitleBar()
    {
        return showTitleBar;
    }

    public boolean isShowNavBar()
    {
        return showNavBar;
    }

    public boolean isShowToolbar()
    {
        return showToolbar;
    }

    public String getTitle()
    {
        return title;
    }

    public String getUrl()
    {
        return url;
    }

    public boolean isCacheEnabled()
    {
        return cacheEnabled;
    }

    public BrowserServiceEvent getJsBridge()
    {
        return jsBridge;
    }

    public boolean isAllowZoom()
    {
        return allowZoom;
    }

    public boolean isShowFooter()
    {
        return showFooter;
    }

    /**
     * Builder模式辅助类
     */
    public static abstract class Builder
    {
        /**
         * Starting values for every new builder, so a config built without any setter calls gets
         * showNavBar true and the other flags false.
         */
        protected boolean showTitleBar = false; // 是否显示TitleBar， 默认false
        protected boolean showNavBar = true; // 是否显示NavBar，默认true
        protected boolean showToolbar = false; // 是否显示工具条， 默认false
        protected String title; // 网页显示的标题
        protected String url; // 加载的网页URL
        protected boolean allowZoom = false;
        protected boolean showFooter = false;

        /**
         * Each builder gets its own bridge instance, which the built config keeps by reference;
         * setJsBridge(null) replaces it with null.
         */
        protected BrowserServiceEvent jsBridge = new BrowserServiceEvent(); // JS调用
        /**
         * No initializer, so it is false until setCacheEnabled is called.
         */
        protected boolean cacheEnabled;

        /**
         * 设置内部标题栏的显示状态
         * 
         * @param showTitleBar
         * @return
         */
        public Builder setShowTitleBar(boolean showTitleBar)
        {
            this.showTitleBar = showTitleBar;
            // Every setter returns the base Builder type, so subclass-only setters such as
            // setNavStyle must come before the first base setter in a chain, or the chained result
            // must be cast back to the subclass builder.
            return this;
        }

        /**
         * 设置内部NavBar显示状态
         *
         * @param showNavBar
         * @return
         */
        public Builder setShowNavBar(boolean showNavBar)
        {
            this.showNavBar = showNavBar;
            return this;
        }

        /**
         * 设置Toolbar显示状态
         *
         * @param showToolbar
         * @return
         */
        public Builder setShowToolbar(boolean showToolbar)
        {
            this.showToolbar = showToolbar;
            return this;
        }

        /**
         * 在标题栏中的显示的标题（NavBar部分）
         *
         * @param title
         * @return
         */
        public Builder setTitle(String title)
        {
            this.title = title;
            return this;
        }

        /**
         * 要加载的网页地址
         *
         * @param url
         * @return
         */
        public Builder setUrl(String url)
        {
            this.url = url;
            return this;
        }

        public Builder setCacheEnabled(boolean isCacheEnable)
        {
            this.cacheEnabled = isCacheEnable;
            return this;
        }

        public Builder setJsBridge(BrowserServiceEvent jsBridge)
        {
            this.jsBridge = jsBridge;
            return this;
        }

        public Builder setAllowZoom(boolean allowZoom)
        {
            this.allowZoom = allowZoom;
            return this;
        }

        public Builder setShowFooter(boolean showFooter)
        {
            this.showFooter = showFooter;
            return this;
        }

        /**
         * The setters below take the page options under the names WebActivityConfig passes them.
         */
        protected String shareUrl;
        protected boolean immersive;
        protected boolean showLoading;
        protected boolean showRefresh;
        protected boolean hideNavBar;
        protected boolean fullScreen;

        public Builder setShareUrl(String shareUrl)
        {
            this.shareUrl = shareUrl;
            return this;
        }

        public Builder setImmersive(boolean immersive)
        {
            this.immersive = immersive;
            return this;
        }

        public Builder setShowLoading(boolean showLoading)
        {
            this.showLoading = showLoading;
            return this;
        }

        public Builder setShowRefresh(boolean showRefresh)
        {
            this.showRefresh = showRefresh;
            return this;
        }

        /**
         * Without a nav bar the page gets the back key (ConfigWithWebView.isInterceptBackPressed).
         */
        public Builder setHideNavBar(boolean hideNavBar)
        {
            // In both config subclasses in this package, create() copies this into its back-key
            // flag (interceptBackPressed or jsBackHandled); showNavBar is not changed by it.
            this.hideNavBar = hideNavBar;
            return this;
        }

        public Builder setFullScreen(boolean fullScreen)
        {
            this.fullScreen = fullScreen;
            return this;
        }

        /**
         * Subclasses return their concrete config here typed as Object, so callers either cast the
         * result or call the subclass's typed create() instead.
         */
        public abstract Object build();
    }
}
