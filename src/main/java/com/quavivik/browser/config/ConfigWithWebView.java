/*
 * Builds a read-only page configuration whose URL and web-view filters are typed by
 * BrowserManager, on top of BaseBrowserConfig's shared options. The nested Builder keeps the two
 * filters beside the inherited builder fields. create() calls the private constructor and then
 * copies hideNavBar into interceptBackPressed. build() just returns create()'s result as Object.
 */
package com.quavivik.browser.config;

import com.quavivik.browser.BrowserManager;
import com.quavivik.browser.BrowserServiceEvent;

public class ConfigWithWebView extends BaseBrowserConfig
{
    public static class Builder extends BaseBrowserConfig.Builder
    {
        private BrowserManager.UrlFilter navStyle;
        private BrowserManager.WebViewFilter menuStyle;

        public Builder(){}

        @Override
        public Object build()
        {
            return create();
        }
        public Builder setNavStyle(BrowserManager.UrlFilter navStyle){
            this.navStyle = navStyle;
            return this;
        }
        public Builder setMenuStyle(BrowserManager.WebViewFilter menuStyle){
            this.menuStyle = menuStyle;
            return this;
            }

        public ConfigWithWebView create()
        {
            // Uses whatever the builder holds when called; configs created twice from one builder
            // share its jsBridge object unless setJsBridge changed it in between.
            ConfigWithWebView config = new ConfigWithWebView(showTitleBar, showNavBar, showToolbar, title, url, cacheEnabled, navStyle, menuStyle, jsBridge, allowZoom, showFooter);
            // The constructor takes no back-key argument, so the flag is written here from
            // hideNavBar.
            config.interceptBackPressed = hideNavBar;
            return config;
        }

    }


    private BrowserManager.UrlFilter navStyle;
    private BrowserManager.WebViewFilter menuStyle;
    private boolean interceptBackPressed;
    private boolean debug;
    private boolean loadUrlDirectly;


    /**
     * Private, so only the nested Builder can construct it; every base field is assigned from the
     * arguments.
     */
    private ConfigWithWebView(boolean showTitleBar, boolean showNavBar, boolean showToolbar, String title, String url,
                              boolean cacheEnabled, BrowserManager.UrlFilter navStyle, BrowserManager.WebViewFilter menuStyle,
                              BrowserServiceEvent jsBridge, boolean allowZoom, boolean showFooter)
    {
        this.showTitleBar = showTitleBar;
        this.showNavBar = showNavBar;
        this.showToolbar = showToolbar;
        this.title = title;
        this.url = url;
        this.showFooter = showFooter;
        this.jsBridge = jsBridge;
        this.cacheEnabled = cacheEnabled;
        this.allowZoom = allowZoom;
        this.navStyle = navStyle;
        this.menuStyle = menuStyle;

    }


    public BrowserManager.UrlFilter getNavStyle(){
        return this.navStyle;
    }

    public BrowserManager.WebViewFilter getMenuStyle(){
        return this.menuStyle;
    }

    /**
     * 返回键交给网页（JS的onBackPressed）处理
     */
    public boolean isInterceptBackPressed() {
        return interceptBackPressed;
    }

    public boolean isDebug() {
        return debug;
    }

    /**
     * 为true时不先同步登录cookie，直接带请求头加载
     */
    public boolean isLoadUrlDirectly() {
        return loadUrlDirectly;
    }
}
