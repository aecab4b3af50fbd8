/*
 * Holds process-wide registries in one eagerly created instance reached through getHistoryStack.
 * Three string-keyed maps hold listeners, web views and named web views, and a set tracks web
 * views without keys. Adds ignore null keys or values and never replace an existing key, so a key
 * must be removed before it can be registered again. None of the collections is synchronized.
 */
package com.quavivik.browser;

import com.tencent.smtt.sdk.WebView;

import java.util.HashMap;
import java.util.HashSet;

public class WebViewManager extends BrowserRegistry {
    private static WebViewManager sInstance = new WebViewManager();

    public static WebViewManager getHistoryStack() {
        return sInstance;
    }

    private HashMap<String, X5WebViewListener> listeners = new HashMap<>();

    /**
     * Example: addListener("a", l1) then addListener("a", l2) leaves l1 registered, and the second
     * call returns silently.
     */
    public void addListener(String key, X5WebViewListener listener) {
        if (key != null
                && listener != null
                && !getListeners().containsKey(key)) {
            getListeners().put(key, listener);
        }
    }

    public X5WebViewListener getListener(String key) {
        return getListeners().get(key);
    }

    /**
     * Recreates the map if the field is null, so callers never receive a null map.
     */
    private HashMap<String, X5WebViewListener> getListeners() {
        if (listeners == null) {
            listeners = new HashMap<>();
        }
        return listeners;
    }

    /**
     * A key with no mapping makes this a no-op; adds never store null values, so the check only
     * skips absent keys.
     */
    public void removeListener(String key) {
        if (getListeners().get(key) != null) {
            getListeners().remove(key);
        }
    }

    /**
     * The map is public, so outside code can replace or clear it directly; getWebViews rebuilds it
     * if it is set to null.
     */
    public HashMap<String, WebView> webViews = new HashMap<>();
    private HashMap<String, WebView> getWebViews() {
        if (webViews == null) {
            webViews = new HashMap<>();
        }
        return webViews;
    }

    public void addWebView(String key, WebView webView) {
        if (key != null
                && webView != null
                && !getWebViews().containsKey(key)) {
            getWebViews().put(key, webView);
        }
    }

    public WebView getWebView(String key) {
        return getWebViews().get(key);
    }

    public void removeWebView(String key) {
        if (getWebViews().get(key) != null) {
            getWebViews().remove(key);
        }

    }

    private HashSet<WebView> trackedWebViews = new HashSet<>();
    public HashSet<WebView> getTrackedWebViews() {
        if (trackedWebViews == null) {
            trackedWebViews = new HashSet<>();
        }
        return trackedWebViews;
    }

    /**
     * The set holds one entry per web view under equals and hashCode, so tracking the same view
     * twice stores it once.
     */
    public void trackWebView(WebView webView) {
        if (webView != null) {
            getTrackedWebViews().add(webView);
        }
    }

    public void untrackWebView(WebView webView) {
        if (webView != null) {
            getTrackedWebViews().remove(webView);
        }
    }

    public void clearTrackedWebViews() {
        getTrackedWebViews().clear();
    }

    private HashMap<String, WebView> namedWebViews = new HashMap<>();
    private HashMap<String, WebView> getNamedWebViews() {
        if (namedWebViews == null) {
            namedWebViews = new HashMap<>();
        }
        return namedWebViews;
    }

    public void addNamedWebView(String key, WebView webView) {
        if (key != null
                && webView != null
                && !getNamedWebViews().containsKey(key)) {
            getNamedWebViews().put(key, webView);
        }
    }

    public WebView getNamedWebView(String key) {
        return getNamedWebViews().get(key);
    }

    public void removeNamedWebView(String key) {
        if (getNamedWebViews().get(key) != null) {
            getNamedWebViews().remove(key);
        }
    }
}
