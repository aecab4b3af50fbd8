/*
 * Keeps per-page objects keyed by a tag string: JS event handler, lifecycle callback, action bar,
 * WebView, action bar options and icon options, each in its own HashMap inside one eagerly created
 * singleton. Every kind follows the same put, get and remove pattern. Registering, looking up or
 * releasing a page means calling the matching method for each kind under the same tag. The maps
 * are plain HashMaps with no locking, and removing the last WebView also clears the share callback
 * held by ShareInstance.
 */
package com.quavivik.browser;

import android.webkit.WebView;

import com.quavivik.acionbar.AbsActionBarActivity;
import com.quavivik.js.JSEvent;

import java.util.HashMap;

public class WebBrowserInstanceManager {

    private static WebBrowserInstanceManager instance = new WebBrowserInstanceManager();

    private HashMap<String, JSEvent> mJSEventHashMap = new HashMap<>();

    private HashMap<String, WebBrowserLifeCycleCallback> mLifeCycleCallback = new HashMap<>();

    /**
     * These four maps are public, so outside code can read or replace them directly and bypass the
     * put rules below; the lazy getters recreate any map that has been set to null.
     */
    public HashMap<String, AbsActionBarActivity.ActionBar> mActionBarHashMap = new HashMap<>();

    public HashMap<String, WebView> mWebViewHashMap = new HashMap<>();

    public HashMap<String, ActionBarOptions> mActionBarOptionsHashMap = new HashMap<>();

    public HashMap<String, ActionBarIconOptions> mActionBarIconOptionsHashMap = new HashMap<>();

    public static WebBrowserInstanceManager getInstance() {
        return instance;
    }

    /**
     * Every access goes through a getter like this one, which rebuilds the map if the field is
     * null, so a map set to null starts again empty instead of throwing.
     */
    private HashMap<String, JSEvent> getJSEventHashMap() {
        if (mJSEventHashMap == null) {
            mJSEventHashMap = new HashMap<>();
        }
        return mJSEventHashMap;
    }

    private HashMap<String, WebBrowserLifeCycleCallback> getLifeCycleCallbackHashMap(){
        if (mLifeCycleCallback == null) {
            mLifeCycleCallback = new HashMap<>();
        }
        return mLifeCycleCallback;
    }

    /**
     * The first value registered for a tag wins. A second put with the same tag is ignored rather
     * than replacing the entry, so callers must remove before re-registering. A null tag or value
     * is also ignored.
     */
    public void putJSEvent(String tag, JSEvent jsEvent) {
        if (tag != null && jsEvent != null && !getJSEventHashMap().containsKey(tag)) {
            getJSEventHashMap().put(tag, jsEvent);
        }
    }

    public JSEvent getJSEvent(String tag) {
        return getJSEventHashMap().get(tag);
    }

    /**
     * Removing a tag that is absent, or mapped to null, does nothing.
     */
    public void removeJSEvent(String tag) {
        if (getJSEventHashMap().get(tag) != null) {
            getJSEventHashMap().remove(tag);
        }
    }

    /**
     * Same rules as putJSEvent: a null tag or callback is ignored, and an existing entry for the
     * tag is kept.
     */
    public void putLifeCycleCallback(String tag, WebBrowserLifeCycleCallback lifeCycleCallback) {
        if (tag != null && lifeCycleCallback != null && !getLifeCycleCallbackHashMap().containsKey(tag)) {
            getLifeCycleCallbackHashMap().put(tag, lifeCycleCallback);
        }
    }

    public WebBrowserLifeCycleCallback getLifeCycleCallback(String tag) {
        return getLifeCycleCallbackHashMap().get(tag);
    }

    public void removeLifeCycleCallback(String tag) {
        if (getLifeCycleCallbackHashMap().get(tag) != null) {
            getLifeCycleCallbackHashMap().remove(tag);
        }
    }

    private HashMap<String, AbsActionBarActivity.ActionBar> getActionBarHashMap() {
        if (mActionBarHashMap == null) {
            mActionBarHashMap = new HashMap<>();
        }
        return mActionBarHashMap;
    }

    /**
     * Same first-wins rule; getActionBar returns null until this has run for the tag.
     */
    public void putActionBar(String tag, AbsActionBarActivity.ActionBar actionBar) {
        if (tag != null && actionBar != null && !getActionBarHashMap().containsKey(tag)) {
            getActionBarHashMap().put(tag, actionBar);
        }
    }

    public AbsActionBarActivity.ActionBar getActionBar(String tag) {
        return getActionBarHashMap().get(tag);
    }

    public void removeActionBar(String tag) {
        if (getActionBarHashMap().get(tag) != null) {
            getActionBarHashMap().remove(tag);
        }
    }

    private HashMap<String, WebView> getWebViewHashMap() {
        if (mWebViewHashMap == null) {
            mWebViewHashMap = new HashMap<>();
        }
        return mWebViewHashMap;
    }

    /**
     * Also first-wins, so the WebView that the SDK's notifyJS and loadUrl use for a tag is the
     * first one registered under it.
     */
    public void putWebView(String tag, WebView webView) {
        if (tag != null && webView != null && !getWebViewHashMap().containsKey(tag)) {
            getWebViewHashMap().put(tag, webView);
        }
    }

    public WebView getWebView(String tag) {
        return getWebViewHashMap().get(tag);
    }

    public void removeWebView(String tag) {
        if (getWebViewHashMap().get(tag) != null) {
            getWebViewHashMap().remove(tag);
            // After the last WebView is gone, the global share callback is cleared so that a
            // callback set for one session does not reach later pages. This check runs only when
            // an entry was actually removed.
            if(getWebViewHashMap().size() == 0){
                ShareInstance.getInstance().setShareCallback(null);
            }
        }
    }

    private HashMap<String, ActionBarOptions> getActionBarOptionsHashMap() {
        if (mActionBarOptionsHashMap == null) {
            mActionBarOptionsHashMap = new HashMap<>();
        }
        return mActionBarOptionsHashMap;
    }

    /**
     * Same rules as putJSEvent.
     */
    public void putActionBarOption(String tag, ActionBarOptions actionBarOptions) {
        if (tag != null && actionBarOptions != null && !getActionBarOptionsHashMap().containsKey(tag)) {
            getActionBarOptionsHashMap().put(tag, actionBarOptions);
        }
    }

    public ActionBarOptions getActionBarOption(String tag) {
        return getActionBarOptionsHashMap().get(tag);
    }

    public void removeActionBarOption(String tag) {
        if (getActionBarOptionsHashMap().get(tag) != null) {
            getActionBarOptionsHashMap().remove(tag);
        }
    }

    private HashMap<String, ActionBarIconOptions> getActionBarIconOptionsHashMap() {
        if (mActionBarIconOptionsHashMap == null) {
            mActionBarIconOptionsHashMap = new HashMap<>();
        }
        return mActionBarIconOptionsHashMap;
    }

    /**
     * Same first-wins and null rules as the other put methods.
     */
    public void putActionBarIconOption(String tag, ActionBarIconOptions actionBarOptions) {
        if (tag != null && actionBarOptions != null && !getActionBarIconOptionsHashMap().containsKey(tag)) {
            getActionBarIconOptionsHashMap().put(tag, actionBarOptions);
        }
    }

    public ActionBarIconOptions getActionBarIconOption(String tag) {
        return getActionBarIconOptionsHashMap().get(tag);
    }

    public void removeActionBarIconOption(String tag) {
        if (getActionBarIconOptionsHashMap().get(tag) != null) {
            getActionBarIconOptionsHashMap().remove(tag);
        }
    }
}
