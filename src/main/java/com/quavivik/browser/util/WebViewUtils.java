/*
 * Loads pages into a WebView with account headers and a tagged user agent, calls WebView methods
 * by name, and tears a WebView down. Both load methods build the same three headers: access token,
 * app user agent and user domain. They append a "/HJApp 1.0/" plus package marker to the WebView's
 * user agent once, and load the given URL, or the current one again when the URL is empty.
 * destroyWebView detaches and destroys the view, then clears a static callback inside the
 * framework's BrowserFrame by reflection.
 */
package com.quavivik.browser.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;

import com.quavivik.browser.BrowserManager;
import com.quavivik.browser.account.AccountManager2;
import com.quavivik.common.util.LogUtil;
import com.quavivik.framework.app.AppManager;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * webview工具类
 */
public class WebViewUtils {

    /**
     * Header name for the app-level user agent, sent apart from the WebView's own User-Agent
     * string.
     */
    public static final String USER_AGENT_KEY = "HJUserAgent";
    public static final String ACCESS_TOKEN_KEY = "access_token";
    public static final String USER_DOMAIN_KEY = "X-USER-DOMAIN";

    /**
     * 通过headers方式把token和userAgent方式传送给H5页面
     */
    public static void loadUrlWithHeaders(Context ctx, WebView webView, String url) {
        // A null context or WebView makes this do nothing; any exception, including one from the
        // account or app singletons, is printed and swallowed, and the page is then not loaded.
        if (null != ctx && null != webView) {
            try {
                Map<String, String> headersMap = new HashMap<String, String>();
                headersMap.put(ACCESS_TOKEN_KEY, AccountManager2.getInstance().getAccessToken());
                headersMap.put(USER_AGENT_KEY, AppManager.getInstance().getUserAgent());
                headersMap.put(USER_DOMAIN_KEY, BrowserManager.getUserDomain());
                if (webView.getSettings() != null) {
                    // getUserAgent appends the marker only when it is missing, so repeated loads
                    // do not make the string grow.
                    String userAgent = getUserAgent(ctx, webView);
                    webView.getSettings().setUserAgentString(userAgent);
                }
                // An empty or null url loads the WebView's current URL again, sending the fresh
                // headers.
                webView.loadUrl(TextUtils.isEmpty(url) ? webView.getUrl() : url, headersMap);
                if (webView.getSettings() != null) {
                    LogUtil.info("new_userAgent: " + webView.getSettings().getUserAgentString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 带回调的loadurl方法
     */
    public static void loadUrlWithCallback(Context ctx, WebView webView, String url,
                                           LoadCallback callback) {
        if (null != ctx && null != webView) {
            try {
                Map<String, String> headersMap = new HashMap<String, String>();
                headersMap.put(ACCESS_TOKEN_KEY, AccountManager2.getInstance().getAccessToken());
                headersMap.put(USER_AGENT_KEY, AppManager.getInstance().getUserAgent());
                headersMap.put(USER_DOMAIN_KEY, BrowserManager.getUserDomain());
                if (webView.getSettings() != null) {
                    String oldUserAgent = webView.getSettings().getUserAgentString();
                    LogUtil.info("old_userAgent: " + oldUserAgent);
                    String hjVersion = "/HJApp 1.0/" + ctx.getPackageName();
                    // This is the same marker logic as getUserAgent, written inline; a null user
                    // agent is left as it is.
                    if (null != oldUserAgent && !oldUserAgent.contains(hjVersion)) {
                        String newUserAgent = oldUserAgent + hjVersion;
                        webView.getSettings().setUserAgentString(newUserAgent);
                    }
                }
                if (callback != null) {
                    // onReady runs after the user agent is set but before loadUrl, so the callback
                    // still runs ahead of this load.
                    callback.onReady();
                }
                webView.loadUrl(TextUtils.isEmpty(url) ? webView.getUrl() : url, headersMap);
                if (webView.getSettings() != null) {
                    LogUtil.info("new_userAgent: " + webView.getSettings().getUserAgentString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Single-method hook that loadUrlWithCallback calls synchronously just before loading.
     */
    public interface LoadCallback {

        void onReady();

    }

    /**
     * 把BrowserFrame的sConfigCallback置空
     */
    public static void resetBrowserFrameCallback() {
        // Before API 16 the static field sits on the type reached through WebView's mWebViewCore
        // field; from API 16 on, the class is looked up by name. Missing fields or classes are
        // ignored, so on versions without them this does nothing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            try {
                Field nullWebViewFields = WebView.class.getDeclaredField("mWebViewCore");
                Field nullBFFields = nullWebViewFields.getType().getDeclaredField("mBrowserFrame");
                Field nullConfigCallbackFields = nullBFFields.getType().getDeclaredField("sConfigCallback");
                nullConfigCallbackFields.setAccessible(true);
                // Both arguments are null because the field is static; this clears the value the
                // framework class holds.
                nullConfigCallbackFields.set(null, null);
            } catch (NoSuchFieldException e) {
                // ignored
            } catch (IllegalAccessException e) {
                // ignored
            }
        } else {
            try {
                Field nullConfigCallbackFieldsForJB = Class.forName("android.webkit.BrowserFrame").getDeclaredField("sConfigCallback");
                if (null != nullConfigCallbackFieldsForJB) {
                    nullConfigCallbackFieldsForJB.setAccessible(true);
                    nullConfigCallbackFieldsForJB.set(null, null);
                }
            } catch (NoSuchFieldException e) {
                // ignored
            } catch (ClassNotFoundException e) {
                // ignored
            } catch (IllegalAccessException e) {
                // ignored
            }
        }
    }

    /**
     * 调用无参数方法
     */
    public static void invokeNoArgMethod(WebView wv, String methodName) {
        // Looks up a public no-arg method by name on the runtime class, inherited ones included,
        // e.g. "onPause"; a missing method or an exception thrown by the method is printed, not
        // rethrown.
        if (wv != null) {
            Class clazz = wv.getClass();
            try {
                Method onPause = clazz.getMethod(methodName);
                onPause.invoke(wv);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 彻底摧毁webview
     */
    public static void destroyWebView(WebView webView) {
        if (null != webView) {
            // The view is removed from its parent and its children are cleared only when it has a
            // parent; destroy always runs, and resetBrowserFrameCallback runs even for a null
            // WebView.
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
                webView.removeAllViews();
            }
            webView.destroy();
        }
        resetBrowserFrameCallback();
    }

    /**
     * 获取userAgent，必要时追加HJApp标识
     */
    public static String getUserAgent(Context ctx, WebView webView) {
        // For example, "Mozilla/5.0 X" with package "com.x" becomes "Mozilla/5.0 X/HJApp
        // 1.0/com.x"; a string that already contains the marker, or null, is returned unchanged.
        // With no WebView or settings, AppManager's user agent is used instead.
        String userAgent;
        if (webView != null && webView.getSettings() != null) {
            String oldUserAgent = webView.getSettings().getUserAgentString();
            String hjVersion = "/HJApp 1.0/" + ctx.getPackageName();
            if (null != oldUserAgent && !oldUserAgent.contains(hjVersion)) {
                String newUserAgent = oldUserAgent + hjVersion;
                userAgent = newUserAgent;
            } else {
                userAgent = oldUserAgent;
            }
        } else {
            userAgent = AppManager.getInstance().getUserAgent();
        }
        return userAgent;
    }

}
