/*
 * Lazily created singleton that opens web pages in HJWebViewActivity and exposes the browser
 * defaults inherited from BrowserDefaults. The default WebActivityConfig is built on first
 * request. That step also replaces the inherited title-bar style with the config's toolbar style
 * and runs initDefaults, which is why getTitleBarStyle calls it when the style is missing.
 */
package com.quavivik.browser;

import android.content.Context;
import android.webkit.WebView;

import com.quavivik.browser.base.BrowserDefaults;
import com.quavivik.browser.view.HJWebViewActivity;
import com.quavivik.js.JSEvent;

import java.util.Locale;

/**
 * 系统WebView浏览器（HJWebViewActivity）的入口，与X5浏览器的BrowserManager2相对：
 * 打开网页，并提供全局的默认配置、标题栏样式、分享处理和url/返回键拦截
 */
public class BrowserManager extends BrowserDefaults {

    public interface WebViewFilter {
        boolean accept(WebView webView);
    }

    public interface UrlFilter {
        boolean accept(WebView webView, String url);
    }

    /**
     * volatile so the double-checked lock in getInstance publishes a fully built instance to other
     * threads.
     */
    private static volatile BrowserManager instance;

    private WebViewFilter webViewFilter;
    private UrlFilter urlFilter;
    private WebActivityConfig defaultConfig;

    public static BrowserManager getInstance() {
        if (instance == null) {
            synchronized (BrowserManager.class) {
                if (instance == null) {
                    instance = new BrowserManager();
                }
            }
        }
        return instance;
    }

    /**
     * 页面没有自己的配置时使用的配置，第一次用到时创建
     */
    public WebActivityConfig getDefaultConfig() {
        if (defaultConfig == null) {
            defaultConfig = new WebActivityConfig.WebActivityConfigBuilder().build();
            // Overwrites the title-bar style inherited from BrowserDefaults; this runs only on the
            // first call, while defaultConfig is still null.
            titleBarStyle = defaultConfig.getToolbarStyle();
            initDefaults();
        }
        return defaultConfig;
    }

    public WebActivityConfig getDefaultOptions() {
        return getDefaultConfig();
    }

    /**
     * Both open overloads go straight to HJWebViewActivity.start; this one also hands over the
     * JSEvent.
     */
    public <T extends JSEvent> void open(Context context, String url, T event, WebActivityConfig config) {
        HJWebViewActivity.start(context, url, event, config);
    }

    public void open(Context context, String url, WebActivityConfig config) {
        HJWebViewActivity.start(context, url, config);
    }

    public TitleBarStyle getTitleBarStyle() {
        if (titleBarStyle == null) {
            // getDefaultConfig sets the style only when it creates the config, so if the config
            // already exists this call leaves a null style unchanged.
            getDefaultConfig();
        }
        return titleBarStyle;
    }

    public ShareHandler getShareConfig() {
        return shareHandler;
    }

    public Locale getLocale() {
        return locale;
    }

    public boolean isSonicEnabled() {
        return isUseSonic();
    }

    public UrlFilter getUrlFilter() {
        return urlFilter;
    }

    public WebViewFilter getWebViewFilter() {
        return webViewFilter;
    }
}
