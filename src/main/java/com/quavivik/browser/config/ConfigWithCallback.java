/*
 * Builds a read-only page configuration on top of BaseBrowserConfig's shared options, adding URL
 * and web-view filters typed by BrowserManager2. The nested Builder holds the two filters beside
 * the base builder's fields. create() passes everything to the private constructor, then sets the
 * back-key flag from hideNavBar. build() only forwards to create().
 */
package com.quavivik.browser.config;

import com.quavivik.browser.BrowserManager2;
import com.quavivik.browser.BrowserServiceEvent;

public class ConfigWithCallback extends BaseBrowserConfig
{
    public static class Builder extends BaseBrowserConfig.Builder
    {
        private BrowserManager2.UrlFilter navStyle;
        private BrowserManager2.WebViewFilter menuStyle;

        public Builder(){}

        @Override
        public Object build()
        {
            return create();
        }
        public Builder setNavStyle(BrowserManager2.UrlFilter navStyle){
            this.navStyle = navStyle;
            return this;
        }
        public Builder setMenuStyle(BrowserManager2.WebViewFilter menuStyle){
            this.menuStyle = menuStyle;
            return this;
            }

        public ConfigWithCallback create()
        {
            // Reads the builder's field values at call time, so two create() calls around a setter
            // change yield configs with different options but, unless setJsBridge was called, the
            // same jsBridge instance.
            ConfigWithCallback config = new ConfigWithCallback(showTitleBar, showNavBar, showToolbar, title, url, cacheEnabled, navStyle, menuStyle, jsBridge, allowZoom, showFooter);
            // Set after construction because the constructor has no parameter for it; the value
            // comes from hideNavBar.
            config.jsBackHandled = hideNavBar;
            return config;
        }

    }


    private BrowserManager2.UrlFilter navStyle;
    private BrowserManager2.WebViewFilter menuStyle;
    private boolean jsBackHandled;
    private boolean debugEnabled;
    private boolean loadWithHelper;


    /**
     * Private, so create() is the only way to get an instance; it assigns all nine base fields.
     */
    private ConfigWithCallback(boolean showTitleBar, boolean showNavBar, boolean showToolbar, String title, String url,
                               boolean cacheEnabled, BrowserManager2.UrlFilter navStyle, BrowserManager2.WebViewFilter menuStyle,
                               BrowserServiceEvent jsBridge, boolean allowZoom, boolean showFooter)
    {
        this.showTitleBar = showTitleBar;
        this.showNavBar = showNavBar;
        this.showToolbar = showToolbar;
        this.title = title;
        this.url = url;
        this.showFooter = showFooter;
        this.navStyle = navStyle;
        this.menuStyle = menuStyle;
        this.jsBridge = jsBridge;
        this.cacheEnabled = cacheEnabled;
        this.allowZoom = allowZoom;
    }


    public BrowserManager2.UrlFilter getNavStyle(){
        return this.navStyle;
    }

    public BrowserManager2.WebViewFilter getMenuStyle(){
        return this.menuStyle;
    }

    /**
     * 返回键交给网页（JS的onBackPressed）处理
     */
    public boolean isJsBackHandled() {
        return jsBackHandled;
    }

    public boolean isDebugEnabled() {
        return debugEnabled;
    }

    /**
     * 为true时不先同步登录cookie，直接带请求头加载
     */
    public boolean isLoadWithHelper() {
        return loadWithHelper;
    }
}
