/*
 * Keeps one eagerly created registry of platform android.webkit.WebView objects: web views by tag,
 * web views by name, lifecycle listeners by tag, and a set of active web views. getHistoryStack
 * and getInstance return the same object. Each add ignores null arguments and keeps the first
 * entry for a key, so replacing an entry needs a remove first.
 */
package com.quavivik.browser;

import android.webkit.WebView;

import java.util.HashMap;
import java.util.HashSet;

public class WebViewCache extends BrowserRegistry {
    /**
     * Created when the class is initialized, so getting it involves no lazy check.
     */
    private static WebViewCache instance = new WebViewCache();

    private HashMap<String, WebView> namedWebViews = new HashMap<String, WebView>();
    private HashMap<String, WebLifecycleListener> lifecycleListeners = new HashMap<String, WebLifecycleListener>();
    private HashMap<String, WebView> tagWebViews = new HashMap<String, WebView>();
    private HashSet<WebView> activeWebViews = new HashSet<WebView>();

    public static WebViewCache getHistoryStack() {
        return instance;
    }

    public static WebViewCache getInstance() {
        return instance;
    }

    public void addLifecycleListener(String WebViewTag, WebLifecycleListener listener) {
        // A second listener for a tag that is already present is dropped, not swapped in.
        if (WebViewTag != null && listener != null && !getLifecycleListeners().containsKey(WebViewTag)) {
            getLifecycleListeners().put(WebViewTag, listener);
        }
    }

    public WebLifecycleListener getLifecycleListener(String WebViewTag) {
        return getLifecycleListeners().get(WebViewTag);
    }

    private HashMap<String, WebLifecycleListener> getLifecycleListeners() {
        // Lazily recreates the map if the field is null; every accessor in the class goes through
        // these getters.
        if (lifecycleListeners == null) {
            lifecycleListeners = new HashMap<String, WebLifecycleListener>();
        }
        return lifecycleListeners;
    }

    public void removeLifecycleListener(String WebViewTag) {
        // Removes only when a non-null value is mapped; a missing tag is a no-op.
        if (getLifecycleListeners().get(WebViewTag) != null) {
            getLifecycleListeners().remove(WebViewTag);
        }
    }

    private HashMap<String, WebView> getTagWebViews() {
        if (tagWebViews == null) {
            tagWebViews = new HashMap<String, WebView>();
        }
        return tagWebViews;
    }

    public void addTagWebView(String WebViewTag, WebView webView) {
        // The first web view registered under a tag stays until removeTagWebView is called.
        if (WebViewTag != null && webView != null && !getTagWebViews().containsKey(WebViewTag)) {
            getTagWebViews().put(WebViewTag, webView);
        }
    }

    public WebView getTagWebView(String WebViewTag) {
        return getTagWebViews().get(WebViewTag);
    }

    public void removeTagWebView(String WebViewTag) {
        if (getTagWebViews().get(WebViewTag) != null) {
            getTagWebViews().remove(WebViewTag);
        }
    }

    public HashSet<WebView> getActiveWebViews() {
        // Returns the live set, so changes a caller makes alter the registry's active set.
        if (activeWebViews == null) {
            activeWebViews = new HashSet<WebView>();
        }
        return activeWebViews;
    }

    public void addActiveWebView(WebView activeWebView) {
        if (activeWebView != null) {
            // Because it is a HashSet, the same web view is held once however often it is added.
            getActiveWebViews().add(activeWebView);
        }
    }

    public void removeActiveWebView(WebView inactiveWebView) {
        if (inactiveWebView != null) {
            getActiveWebViews().remove(inactiveWebView);
        }
    }

    public void clearActiveWebViews() {
        getActiveWebViews().clear();
    }

    private HashMap<String, WebView> getNamedWebViews() {
        if (namedWebViews == null) {
            namedWebViews = new HashMap<String, WebView>();
        }
        return namedWebViews;
    }

    public void addNamedWebView(String name, WebView webView) {
        if (name != null && webView != null && !getNamedWebViews().containsKey(name)) {
            getNamedWebViews().put(name, webView);
        }
    }

    public WebView getNamedWebView(String name) {
        return getNamedWebViews().get(name);
    }

    public void removeNamedWebView(String name) {
        if (getNamedWebViews().get(name) != null) {
            getNamedWebViews().remove(name);
        }
    }
}
