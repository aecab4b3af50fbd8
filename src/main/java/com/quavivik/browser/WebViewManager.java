package com.quavivik.browser;

import com.tencent.smtt.sdk.WebView;

import java.util.HashMap;
import java.util.HashSet;

/**
 * An eager process-wide singleton returned by getHistoryStack. Its collections are plain HashMap
 * and HashSet with no synchronization.
 */
public class WebViewManager extends BrowserRegistry {
    private static WebViewManager sInstance = new WebViewManager();

    public static WebViewManager getHistoryStack() {
        return sInstance;
    }

    private HashMap<String, X5WebViewListener> listeners = new HashMap<>();

    /**
     * The first registration for a key wins. A later add with the same key is ignored, as is a
     * null key or listener. Remove the entry first to replace it.
     */
    public void addListener(String key, X5WebViewListener listener) {
        if (key != null
                && listener != null
                && !getActionBarListeners().containsKey(key)) {
            getActionBarListeners().put(key, listener);
        }
    }

    public X5WebViewListener getListener(String key) {
        return getActionBarListeners().get(key);
    }

    /**
     * Recreates the map if the field was set to null.
     */
    private HashMap<String, X5WebViewListener> getActionBarListeners() {
        if (listeners == null) {
            listeners = new HashMap<>();
        }
        return listeners;
    }

    public void removeListener(String key) {
        if (getActionBarListeners().get(key) != null) {
            getActionBarListeners().remove(key);
        }
    }

    /**
     * webViews is public, so callers can go around the null and duplicate checks in addWebView.
     */
    public HashMap<String, WebView> webViews = new HashMap<>();
    private HashMap<String, WebView> getTitleBarStyles() {
        if (webViews == null) {
            webViews = new HashMap<>();
        }
        return webViews;
    }

    public void addWebView(String key, WebView webView) {
        if (key != null
                && webView != null
                && !getTitleBarStyles().containsKey(key)) {
            getTitleBarStyles().put(key, webView);
        }
    }

    public WebView getWebView(String key) {
        return getTitleBarStyles().get(key);
    }

    public void removeWebView(String key) {
        if (getTitleBarStyles().get(key) != null) {
            getTitleBarStyles().remove(key);
        }

    }

    /**
     * Holds strong references to each WebView until it is untracked or cleared.
     */
    private HashSet<WebView> trackedWebViews = new HashSet<>();
    public HashSet<WebView> getJsEvents() {
        if (trackedWebViews == null) {
            trackedWebViews = new HashSet<>();
        }
        return trackedWebViews;
    }

    public void trackWebView(WebView webView) {
        if (webView != null) {
            getJsEvents().add(webView);
        }
    }

    public void untrackWebView(WebView webView) {
        if (webView != null) {
            getJsEvents().remove(webView);
        }
    }

    /**
     * Removes every tracked WebView.
     */
    public void getActionHandlers() {
        getJsEvents().clear();
    }

    private HashMap<String, WebView> namedWebViews = new HashMap<>();
    private HashMap<String, WebView> getActionButtonConfigs() {
        if (namedWebViews == null) {
            namedWebViews = new HashMap<>();
        }
        return namedWebViews;
    }

    /**
     * Same first-wins, null-rejecting rule as addWebView.
     */
    public void addNamedWebView(String key, WebView webView) {
        if (key != null
                && webView != null
                && !getActionButtonConfigs().containsKey(key)) {
            getActionButtonConfigs().put(key, webView);
        }
    }

    public WebView getNamedWebView(String key) {
        return getActionButtonConfigs().get(key);
    }

    public void removeNamedWebView(String key) {
        if (getActionButtonConfigs().get(key) != null) {
            getActionButtonConfigs().remove(key);
        }
    }
}
