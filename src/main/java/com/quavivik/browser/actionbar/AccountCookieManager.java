/*
 * Keeps the WebView cookie store in step with the login state. syncAccount clears the account
 * cookie and then does one of three things: replays the last written cookie from preferences,
 * requests a fresh sync, or writes only the user-agent cookie when logged out. The sync and token
 * callbacks lead back into writeAccountCookies and checkAccountVersion. writeAccountCookies is the
 * one place that saves the token, domains, cookie name, value and expiry, and syncAccount and
 * removeAccountCookie read these preference keys back.
 */
package com.quavivik.browser.actionbar;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.quavivik.browser.LoginSessionManager;
import com.quavivik.browser.account.AccountCallbacks;
import com.quavivik.browser.account.AccountManager2;
import com.quavivik.browser.view.X5HJWebView;
import com.quavivik.common.preference.PreferenceClient;
import com.quavivik.common.util.LogUtil;
import com.quavivik.framework.app.AppManager;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AccountCookieManager extends BrowserConstants {

    /**
     * 同步最新帐号信息
     *
     * @param context  上下文
     * @param callback 回调
     */
    public static void syncAccount(Context context,final AuthResultAdapter callback)
    {
        LogUtil.debug("KKK -> syncAccount ");
        //先清理
        removeAccountCookie(context);

        if (AccountManager2.getInstance().isLoggedIn())
        {
            String previousDomain = PreferenceClient.getInstance(context).getString("js_web_view_domains","");
            String previousAccountCookieName = PreferenceClient.getInstance(context).getString("js_web_view_account_cookie_name","");
            String previousToken = PreferenceClient.getInstance(context).getString("js_web_view_token","");
            String previousAccountCookieValue = PreferenceClient.getInstance(context).getString("js_web_view_account_cookie_value","");
            Long previousExpiresAt = PreferenceClient.getInstance(context).getLong("js_web_view_account_cookie_expire_at", 0L);
            LogUtil.debug("KKK previousDomain: "+previousDomain+" previousCookieName: "+previousAccountCookieName);
            // Domains are stored comma-joined. An empty stored string splits into one empty entry,
            // so domainList is never empty.
            String[] domains = previousDomain.split(",");
            ArrayList<String> domainList = new ArrayList<>();
            Collections.addAll(domainList,domains);

            // Replay needs two things: auth still valid for the "check_in_load_url" key, and the
            // same token that was saved when the cookie was last written. Otherwise a sync request
            // fetches new values.
            if (LoginSessionManager.getInstance().isAuthValid("check_in_load_url") && TextUtils.equals(previousToken,AccountManager2.getInstance().getToken()))
            {
                //如果cookie有效，并且当前token依然没变,重新写入账号信息到Cookie
                writeAccountCookies(context,previousAccountCookieName,previousAccountCookieValue,domainList,previousExpiresAt,callback);
            }
            else
            {
                //如果cookie无效或者token已经改变，则需要重新获取
                registerCookieCallback(context, callback);
            }
        }
        else
        {
            writeUserAgentCookies(context, callback);
        }

    }

    /**
     * Starts an account sync whose result reaches writeAccountCookies or checkAccountVersion
     * through AccountCookieCallback, and callback receives the final result.
     */
    private static void registerCookieCallback(Context context, final AuthResultAdapter callback) {
        AccountCallbacks.AccountSyncCallback clubAuthCallback = new AccountCookieCallback(context, callback);
        AccountManager2.getInstance().requestSync(clubAuthCallback);
    }

    /**
     * Writes the account cookie and the HJUserAgent cookie on every domain, then saves what was
     * written so syncAccount can replay it and removeAccountCookie can blank it. With a null
     * context nothing is written and callback is not called.
     */
    static void writeAccountCookies(Context context, String cookieName, String cookieValue, List<String> domains , long expireTime, AuthResultListener callback){
        if (context != null)
        {
            LogUtil.debug("KKK -> clubauth cookie: "+cookieName+": "+domains+": "+expireTime);
            CookieSyncManager.createInstance(context);
            CookieManager.getInstance().setAcceptCookie(true);
            String domainString = "";
            for (int i = 0;i < domains.size();i ++){
                CookieManager.getInstance().setCookie(domains.get(i), cookieName + "=" + cookieValue);
                CookieManager.getInstance().setCookie(domains.get(i), "HJUserAgent=" + AppManager.getInstance().getUserAgent());
                // Builds the comma-joined list in the format syncAccount splits, e.g.
                // ["a.com","b.com"] gives "a.com,b.com".
                domainString += domains.get(i);
                if (i < domains.size()-1){
                    domainString = domainString + ",";
                }
            }
            CookieSyncManager.getInstance().sync();
            if (callback != null)
            {
                // callback fires before the values below are saved, so anything onSuccess reads
                // from them synchronously is still the previous write's.
                callback.onSuccess();
            }
            //缓存新的cookie过期时间
            LoginSessionManager.getInstance().setCookieExpiry(expireTime);
            PreferenceClient.getInstance(context).putString("js_web_view_token",AccountManager2.getInstance().getToken());
            PreferenceClient.getInstance(context).putString("js_web_view_domains",domainString);
            PreferenceClient.getInstance(context).putString("js_web_view_account_cookie_name",cookieName);
            PreferenceClient.getInstance(context).putString("js_web_view_account_cookie_value",cookieValue);
            PreferenceClient.getInstance(context).putLong("js_web_view_account_cookie_expire_at",expireTime);
        }
    }

    /**
     * If the current token version equals version, the token is validated again, and
     * LoginTokenCallback then refreshes cookies or clears the account. A different version reports
     * success at once without validation.
     */
    public static void checkAccountVersion(Context context, int version, AuthResultListener callback){
        // token版本一致时重新校验token
        if(AccountManager2.getInstance().getTokenVersion() == version)
        {
            AccountCallbacks.AccountLoginCallback loginCallback = new LoginTokenCallback(context, callback);
            AccountManager2.getInstance().validateToken(loginCallback);
        }
        else{
            if(callback != null){
                callback.onSuccess();
            }
        }
    }

    /**
     * Logged-out cookie state: only HJUserAgent is set, on each domain in COOKIE_DOMAINS. A null
     * context skips both the write and the callback.
     */
    private static void writeUserAgentCookies(Context context, AuthResultListener callback)
    {
        if (context != null){
            LogUtil.debug("writeCookie");

            CookieSyncManager.createInstance(context);
            CookieManager.getInstance().setAcceptCookie(true);
            for(String domain : COOKIE_DOMAINS){
                CookieManager.getInstance().setCookie(domain, "HJUserAgent=" + AppManager.getInstance().getUserAgent());
            }
            CookieSyncManager.getInstance().sync();
            if (callback != null){
                callback.onSuccess();
            }
        }
    }

    /**
     * Unlike syncAccount, this clears and replays nothing first. A logged-in user always triggers
     * a fresh sync through ClubAuthCallback.
     */
    public static void refreshCookies(Context context, AuthResultListener callback){
        if(AccountManager2.getInstance().isLoggedIn())
        {
            AccountCallbacks.AccountSyncCallback clubAuthCallback = new ClubAuthCallback(context, callback);
            AccountManager2.getInstance().requestSync(clubAuthCallback);
        }
        else{
            // 注销时写入userAgent 的cookie
            writeUserAgentCookies(context, callback);
        }
    }

    /**
     * Session cookies are dropped first, then the account cookie on each stored domain is
     * overwritten with an empty value such as "name=". Preferences are kept, and no domain cookie
     * is touched when no domains were stored.
     */
    public static void removeAccountCookie(Context context){
        if(context != null){
            LogUtil.debug("KKK removeAccountCookie");
            CookieSyncManager.createInstance(context);
            CookieSyncManager.getInstance().startSync();
            CookieManager.getInstance().removeSessionCookie();
            CookieSyncManager.getInstance().sync();
            CookieManager.getInstance().setAcceptCookie(true);
            String previousDomain = PreferenceClient.getInstance(context).getString("js_web_view_domains","");
            String previousAccountCookieName = PreferenceClient.getInstance(context).getString("js_web_view_account_cookie_name","");
            if (!TextUtils.isEmpty(previousDomain)){
                String[] domains = previousDomain.split(",");
                for (int i = 0; i < domains.length; i ++){
                    CookieManager.getInstance().setCookie(domains[i], previousAccountCookieName + "=");
                }
            }
        }
    }

    public static void refreshClubAuthForNeed(Context context,String AuthM){
        LogUtil.debug("KKK refreshClubAuthForNeed");
        // Requests a sync only for a logged-in user whose auth is invalid for the given key, and
        // the result callback only logs.
        if (AccountManager2.getInstance().isLoggedIn() && !LoginSessionManager.getInstance().isAuthValid(AuthM))
        {
            LogUtil.debug("KKK clubauth invalid");
            registerCookieCallback(context,new ClubAuthRefreshCallback2());
        }
    }

    /**
     * Posts the check to the main looper so checkExpiredPage runs on the UI thread after the
     * current message. context must be non-null here because its looper is read before any check.
     */
    public void postExpiredCheck(Context context,
                                 X5HJWebView webView,
                                 final String url,
                                 final String jumpUrl,
                                 CompletionCallback listener,
                                 AuthResultAdapter callback) {
        new Handler(context.getMainLooper()).post(
                new CookieRefreshTask(this, context, webView, url, jumpUrl, listener, callback));
    }

    static void checkExpiredPage(Context context,
                                 X5HJWebView webView,
                                 String url,
                                 String jumpUrl,
                                 CompletionCallback listener,
                                 AuthResultAdapter callback) {
        if (context != null && webView != null && null != url) {
            // Only the expired-login page is handled. Any other URL, or a null context, view or
            // url, does nothing.
            if (url.contains("pass.account.example/m/expired.aspx")) {
                String[] results;
                String returnURL = "";
                // returnURL is the text after "returnurl=": for "...?returnurl=abc" it is "abc".
                // The match is case-sensitive, and without the marker returnURL stays empty so
                // ExpiredLoginCallback loads jumpUrl instead.
                results = url.split("returnurl=");
                if (results != null && results.length > 1) {
                    returnURL = results[1];
                }

                AccountCallbacks.AccountLoginCallback loginCallback = new ExpiredLoginCallback(listener,
                        context,
                        callback,
                        webView,
                        returnURL,
                        jumpUrl);
                AccountManager2.getInstance().validateToken(loginCallback);
            }
        }
    }
}
