/*
 * Sets up a WebView's cookies, request headers and user-agent before loading a URL, and recovers
 * when the account token has expired. When a user is logged in, handleWebAccountInfoCookie asks
 * for an auth cookie, writes it to the returned domains together with a user-agent cookie, and
 * then loads the page with a token header. If that request fails with the invalid-token code, the
 * token is refreshed and the whole flow runs again. When no user is logged in, only the user-agent
 * cookie is written to the fixed DOMAINS. Pages that hit the expired-token URL go through
 * interceptUrl on the main thread. The domains and cookie name saved to preferences are read back
 * by removeAccountCookie, which blanks that cookie when the user logs out.
 */
package com.quavivik.browser.util;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import com.quavivik.browser.R;
import com.quavivik.browser.account.AccountHandler;
import com.quavivik.browser.account.AccountIntruder;
import com.quavivik.common.util.LogUtils;
import com.quavivik.common.util.ToastUtils;
import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.framework.preference.PreferenceHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Web浏览器账号相关方法封装
 */
public class WebBrowserAccountUtils {

    /**
     * These are preference keys. They are written in handleClubAuthCookieSuccess and read in
     * removeAccountCookie.
     */
    public static final String JS_WEB_VIEW_DOMAINS = "js_web_view_domains";
    public static final String JS_WEB_VIEW_ACCOUNT_COOKIE_NAME = "js_web_view_account_cookie_name";

    // 请求头中token的名称
    public static final String ACCESS_TOKEN = "access_token";
    // useragent cookie的名称
    public static final String HJ_USER_AGENT = "HJUserAgent";
    // token失效的错误返回链接 ，判断token失效
    public static final String INVALID_TOKEN_ERROR_URL = "pass.portal.example/m/expired.aspx";
    // 设置Cookie所在的域
    public static final String[] DOMAINS = {
            ".portal.example",
            ".classroom.example",
            ".talk.example",
            ".learn.example",
            ".english.example"
    };

    /**
     * 获取当前用户Cookie信息
     */
    public static void handleWebAccountInfoCookie(final Activity activity,
                                                  final WebView webView,
                                                  final String url,
                                                  final OnLoadUrlListener onLoadUrlListener) {
        // The result of requestClubAuth picks the path. Success writes the account cookies, and
        // failure passes its code to handleInvalidAccessToken.
        if (AccountIntruder.getInstance().isLogin()) {
            AccountIntruder.getInstance().requestClubAuth(new AccountHandler.RequestClubAuthCallback() {
                @Override
                public void onSuccess(String cookieName, String cookieValue, List<String> domains) {
                    handleClubAuthCookieSuccess(activity, webView, url, cookieName, cookieValue, domains, onLoadUrlListener);

                }

                @Override
                public void onFailure(int failCode) {
                    handleInvalidAccessToken(activity, webView, url, failCode, onLoadUrlListener);
                }

            });
        } else { // 未登录，只写入UserAgent cookie
            writeCookie(activity, webView, url, onLoadUrlListener);
        }
    }

    /**
     * 设置浏览器UserAgent cookie并加载url
     */
    private static void writeCookie(final Activity activity, final WebView webView, String url, OnLoadUrlListener onLoadUrlListener) {
        // With no activity or WebView, nothing is written and nothing is loaded.
        if (null == activity || null == webView) {
            return;
        }

        // 同步cookie
        CookieSyncManager.createInstance(activity);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // The same user-agent cookie is written to every entry of DOMAINS. No account cookie is
        // written on this path.
        for (int i = 0; i < DOMAINS.length; i++) {
            CookieManager.getInstance().setCookie(DOMAINS[i],
                    HJ_USER_AGENT + "=" + RunTimeManager.instance().getUserAgent());
        }
        // Cookies are synced before the load so that the request can carry them.
        CookieSyncManager.getInstance().sync();
        loadUrlWithHeaders(activity, webView, url, onLoadUrlListener);
    }

    /**
     * 设置Cookie信息
     */
    public static void handleClubAuthCookieSuccess(Activity activity,
                                                   WebView webView,
                                                   String url,
                                                   String cookieName,
                                                   String cookieValue,
                                                   List<String> domains,
                                                   OnLoadUrlListener onLoadUrlListener) {
        if (null == activity || null == webView) {
            return;
        }

        // The domains are joined with commas for storage. Example: [".a", ".b"] becomes ".a,.b".
        // An empty list stores "", so removeAccountCookie later clears nothing for this cookie
        // name.
        String domain = "";
        // 同步cookie
        CookieSyncManager.createInstance(activity);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        for (int i = 0; i < domains.size(); i++) {
            CookieManager.getInstance().setCookie(domains.get(i), cookieName + "=" + cookieValue);
            CookieManager.getInstance().setCookie(domains.get(i),
                    HJ_USER_AGENT + "="
                            + RunTimeManager.instance().getUserAgent());
            domain += domains.get(i);
            if (i < domains.size() - 1) {
                domain += ",";
            }
        }
        CookieSyncManager.getInstance().sync();
        // The preferences are written after the load has started. removeAccountCookie reads them
        // back by these same keys.
        loadUrlWithHeaders(activity, webView, url, onLoadUrlListener);
        // 保存cookie使用到的domain，便于退出时同时清除所有domain的cookie
        PreferenceHelper.putString(JS_WEB_VIEW_DOMAINS, domain);
        // 保存cookie名称，便于退出时同时清除所有domain的cookie名称
        PreferenceHelper.putString(JS_WEB_VIEW_ACCOUNT_COOKIE_NAME, cookieName);
    }

    /**
     * token无效情况的处理
     */
    public static void handleInvalidAccessToken(final Activity activity, final WebView webView, final String url, int failCode, OnLoadUrlListener onLoadUrlListener) {
        final String retryUrl = url;
        // Only the specific invalid-token code leads to a refresh. After a successful refresh, the
        // whole cookie flow runs again with the same URL.
        if (AccountIntruder.getInstance().getInvalidAccessTokenCode() == failCode) {
            AccountIntruder.getInstance().refreshToken(new AccountHandler.Callback() {
                @Override
                public void onSuccess() {
                    handleWebAccountInfoCookie(activity, webView, retryUrl, onLoadUrlListener);
                }

                @Override
                public void onFailure() {
                    // When the refresh fails, the user is sent to log in and the account cookie is
                    // blanked. The page is not loaded.
                    if (null == activity || null == webView) {
                        return;
                    }
                    ToastUtils.show(activity, activity.getString(R.string.vaild_token_to_login));
                    AccountIntruder.getInstance().closeTrial();
                    AccountIntruder.getInstance().startLoginActivity(activity);
                    WebBrowserAccountUtils.removeAccountCookie(activity);
                }
            });
        } else {
            // For any other failure code, the page loads without the account cookie. It reloads
            // the WebView's current page when that page is on an account domain, and otherwise
            // loads the requested url.
            loadUrlWithHeaders(activity, webView, !TextUtils.isEmpty(webView.getUrl()) && isAccountDomainUrl(webView.getUrl()) ? webView.getUrl() : url, onLoadUrlListener);
        }
    }

    /**
     * 加载url（带头信息）
     */
    public static void loadUrlWithHeaders(Activity activity, WebView webView, String url, OnLoadUrlListener onLoadUrlListener) {
        if (null == activity || null == webView) {
            return;
        }

        HashMap<String, String> headerMap = new HashMap<String, String>();
        // These headers go with this loadUrl request only. Later navigations rely on the cookies
        // instead.
        headerMap.put(ACCESS_TOKEN, AccountIntruder.getInstance().getUserToken());
        headerMap.put(HJ_USER_AGENT, RunTimeManager.instance().getUserAgent());

        if (null != webView.getSettings()) {
            String old_userAgent = webView.getSettings().getUserAgentString(); // 原来的userAgent
            LogUtils.i("old_userAgent: " + old_userAgent);
            // The contains check adds the app suffix only once, so repeated loads do not keep
            // growing the user-agent string. Example: "Mozilla/5.0 ..." becomes "Mozilla/5.0
            // .../HJApp 1.0/" followed by the package name.
            String hj_userAgent = "/HJApp 1.0/" + activity.getPackageName();
            if (null != old_userAgent && !old_userAgent.contains(hj_userAgent)) {
                hj_userAgent = old_userAgent + hj_userAgent;
                webView.getSettings().setUserAgentString(hj_userAgent);
            }
        }
        // The listener is told before loadUrl is called, so it runs before the new page starts
        // loading.
        if (onLoadUrlListener != null) {
            onLoadUrlListener.onLoadUrlStart();
        }
        webView.loadUrl(url, headerMap);
        if (webView.getSettings() != null) {
            LogUtils.i("new_userAgent: " + webView.getSettings().getUserAgentString()); // 修改后的userAgent
        }
    }

    public static void interceptUrl(Activity activity, WebView webView, String url, String originalUrl,
                                    OnLoadUrlListener onLoadUrlListener, OnRefreshTokenListener onRefreshTokenListener) {
        // Posting to the activity's main looper runs the check on the thread where WebView calls
        // must be made. This method itself returns at once.
        Handler handler = new Handler(activity.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                handleOverdueTokenPage(activity, webView, url, originalUrl, onLoadUrlListener, onRefreshTokenListener);
            }
        });
    }

    /**
     * 处理token失效的页面
     *
     * @param activity          Activity
     * @param webView           WebView
     * @param url               将要加载的失效页面url
     * @param originalUrl       原先的url
     * @param onLoadUrlListener webview的URL加载
     */
    public static void handleOverdueTokenPage(final Activity activity,
                                              final WebView webView,
                                              String url,
                                              final String originalUrl,
                                              final OnLoadUrlListener onLoadUrlListener,
                                              final OnRefreshTokenListener onRefreshTokenListener) {
        if (null == activity || null == webView) return;
        // A URL that does not contain the expired-page text is ignored here and nothing is loaded.
        if (url != null && url.contains(INVALID_TOKEN_ERROR_URL)) { // 失效页，重新刷新token
            String redirectUrl = "";
            String[] params = url.split("returnurl=");
            if (params.length > 1 && isAccountDomainUrl(params[1])) {
                redirectUrl = params[1];
            }
            final String finalReturnUrl = redirectUrl;

            // 授权
            AccountIntruder.getInstance().refreshToken(new AccountHandler.Callback() {
                @Override
                public void onSuccess() {
                    if (onRefreshTokenListener != null) {
                        onRefreshTokenListener.onComplete();
                    }
                    // The refresh listener is told first. Then the full cookie flow runs against
                    // the return URL, or against originalUrl if no usable return URL was found.
                    handleWebAccountInfoCookie(activity, webView, TextUtils.isEmpty(finalReturnUrl) ? originalUrl : finalReturnUrl, onLoadUrlListener);
                }

                @Override
                public void onFailure() {
                    // When the refresh fails, the user is sent to log in. The cookie flow then
                    // runs with originalUrl, the account cookie is blanked, and the page is loaded
                    // once more with headers.
                    ToastUtils.show(activity, activity.getString(R.string.vaild_token_to_login));
                    AccountIntruder.getInstance().closeTrial();
                    AccountIntruder.getInstance().startLoginActivity(activity);
                    if (onRefreshTokenListener != null) {
                        onRefreshTokenListener.onComplete();
                    }
                    handleWebAccountInfoCookie(activity, webView, originalUrl, onLoadUrlListener);
                    removeAccountCookie(activity);
                    loadUrlWithHeaders(activity, webView, TextUtils.isEmpty(finalReturnUrl) ? originalUrl : finalReturnUrl, onLoadUrlListener);
                }
            });
        }
    }

    private static boolean isAccountDomainUrl(String url) {
        // A URL with no host, such as a relative or malformed one, is never treated as an account
        // domain.
        String host = Uri.parse(url).getHost();
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        host = host.toLowerCase(Locale.US);
        for (String domain : DOMAINS) {
            if (host.endsWith(domain) || host.equals(domain.substring(1))) {
                return true;
            }
        }
        return false;
    }

    /**
     * 退出账号时，移除所有账号相关cookie
     */
    public static void removeAccountCookie(Activity activity) {
        if (null == activity) {
            return;
        }

        // 同步cookie
        CookieSyncManager.createInstance(activity);
        // removeSessionCookie drops the cookies that have no expiry. The persistent account cookie
        // is handled below.
        CookieSyncManager.getInstance().startSync();
        CookieManager.getInstance().removeSessionCookie();
        CookieSyncManager.getInstance().sync();

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        String domains = PreferenceHelper.getString(JS_WEB_VIEW_DOMAINS,
                "");
        String cookieName = PreferenceHelper.getString(
                JS_WEB_VIEW_ACCOUNT_COOKIE_NAME, "");
        // The saved cookie name is overwritten with an empty value on each saved domain. If
        // nothing was saved, only session cookies are removed.
        if (!TextUtils.isEmpty(domains)) {
            String[] domainList = domains.split(",");
            for (int i = 0; i < domainList.length; i++) {
                CookieManager.getInstance().setCookie(domainList[i], cookieName + "=");
            }
        }
    }

    /**
     * Called just before each loadUrl in loadUrlWithHeaders.
     */
    public interface OnLoadUrlListener {
        /**
         * 加载URL开始时接口
         */
        void onLoadUrlStart();
    }

    /**
     * Called after a token refresh in handleOverdueTokenPage, whether it succeeded or failed, and
     * before the page is loaded again.
     */
    public interface OnRefreshTokenListener {
        void onComplete();
    }

}
