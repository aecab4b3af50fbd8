/*
 * Puts the account cookie and a user-agent cookie into the WebView cookie store for each tracked
 * domain. It keeps the last written cookie name, value, domains, token and expiry in preferences
 * so a later sync can reuse them without a refresh. syncAccount first clears the old account
 * cookie, then either rewrites the stored cookie or asks the account manager to refresh, and
 * CookieSyncCallback later calls writeAccountCookies. A logged-out user gets only the user-agent
 * cookie on COOKIE_DOMAINS. handleExpiredRedirect reacts to the expired-session page by checking
 * the token and loading a return URL only when it lies on a known cookie domain.
 */
package com.quavivik.browser.actionbar;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import com.quavivik.browser.LoginSessionManager;
import com.quavivik.browser.account.AccountManager2;
import com.quavivik.common.preference.PreferenceClient;
import com.quavivik.common.util.LogUtil;
import com.quavivik.framework.app.AppManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class CookieSyncHelper extends BrowserConstants {
    /**
     * The old account cookie is removed before either branch runs, so the branch that follows
     * writes onto a store without it.
     */
    public static void syncAccount(Context context, final AuthResultAdapter authResultListener) {
        LogUtil.debug("KKK -> syncAccount ");
        removeAccountCookie(context);
        if (AccountManager2.getInstance().isLoggedIn()) {
            String previousDomain =
                    PreferenceClient.getInstance(context).getString(BrowserConstants.DOMAINS_KEY,
                            "");
            String previousCookieName = PreferenceClient.getInstance(context)
                    .getString(BrowserConstants.ACCOUNT_COOKIE_NAME_KEY, "");
            String previousToken = PreferenceClient.getInstance(context)
                    .getString(BrowserConstants.TOKEN_KEY, "");
            String previousCookieValue = PreferenceClient.getInstance(context)
                    .getString(BrowserConstants.ACCOUNT_COOKIE_VALUE_KEY, "");
            Long expireDate =
                    PreferenceClient.getInstance(context).getLong(BrowserConstants.ACCOUNT_COOKIE_EXPIRE_KEY, 0L);

            LogUtil.debug("KKK previousDomain: " + previousDomain + " previousCookieName: " + previousCookieName);
            // An empty stored string splits into one empty element, so domainList is [""] rather
            // than empty when nothing was saved; "a.x,b.y" gives two domains.
            String[] previousDomains = previousDomain.split(SEPARATOR);
            List<String> domainList = new ArrayList<>();
            Collections.addAll(domainList, previousDomains);

            // Stored cookies are reused only when the session check passes and the token saved at
            // the last write matches the current token; a token change since then forces a
            // refresh.
            boolean isValid =
                    LoginSessionManager.getInstance().isAuthValid("check_in_load_url") && TextUtils
                            .equals(previousToken, AccountManager2.getInstance().getToken());
            if (isValid) {
                writeAccountCookies(context, previousCookieName, previousCookieValue,
                        domainList, expireDate, authResultListener);
            } else {
                refreshAccountCookie(context,authResultListener);
            }
        } else {
            writeAnonymousCookies(context, authResultListener);
        }
    }

    private static void refreshAccountCookie(Context context, final AuthResultAdapter authResultSyncListener){
        AccountManager2.getInstance().refreshClubAuth(new CookieSyncCallback(context, authResultSyncListener));
    }



    /**
     * Sets name=value and the user-agent cookie on each domain and joins the domains with
     * SEPARATOR for storage, so ["a","b"] becomes "a,b". It then flushes the store and persists
     * the token, domains, name, value and expiry for syncAccount to reuse. onSuccess fires before
     * the preferences are written, and a null context does nothing at all.
     */
    static void writeAccountCookies(Context context, String name, String value,
            List<String> domains,
            long expiredDate, AuthResultListener authResultListener) {
        if (context != null) {
            LogUtil.debug("KKK -> clubauth cookie: " + name + ": " + domains + ": " + expiredDate);
            // createInstance has to come before CookieSyncManager.getInstance below, which throws
            // if no instance was created.
            CookieSyncManager.createInstance(context);
            CookieManager.getInstance().setAcceptCookie(true);
            String domainArr = "";
            for (int i = 0; i < domains.size(); i++) {
                CookieManager.getInstance().setCookie(domains.get(i), name + "=" + value);
                CookieManager.getInstance().setCookie(domains.get(i), USER_AGENT + "=" + AppManager
                        .getInstance().getUserAgent());
                domainArr += domains.get(i);
                if (i < domains.size() - 1) {
                    domainArr += SEPARATOR;
                }
            }
            CookieSyncManager.getInstance().sync();
            if (authResultListener != null){
                authResultListener.onSuccess();
            }
            LoginSessionManager.getInstance().setCookieExpiry(expiredDate);
            // syncAccount compares this stored token on its next call to decide whether the cookie
            // can be reused.
            PreferenceClient.getInstance(context).putString(TOKEN_KEY, AccountManager2.getInstance().getToken());
            PreferenceClient.getInstance(context).putString(DOMAINS_KEY, domainArr);
            PreferenceClient.getInstance(context).putString(ACCOUNT_COOKIE_NAME_KEY, name);
            PreferenceClient.getInstance(context).putString(ACCOUNT_COOKIE_VALUE_KEY, value);
            PreferenceClient.getInstance(context).putLong(ACCOUNT_COOKIE_EXPIRE_KEY, expiredDate);
        }
    }

    /**
     * When the reported version equals the current one, the token is checked, and
     * TokenRefreshListener either refreshes the cookies or clears the account. Any other version
     * reports success at once without a check.
     */
    public static void checkTokenVersion(Context context,int first, AuthResultListener
            authResultListener) {
        if (AccountManager2.getInstance().getTokenVersion() == first) {
            AccountManager2.getInstance().checkToken(new TokenRefreshListener(context, authResultListener));
        }else {
            if (authResultListener != null){
                authResultListener.onSuccess();
            }
        }
    }

    /**
     * Logged-out path: only the user-agent cookie goes onto each domain in COOKIE_DOMAINS, and
     * nothing is stored in preferences.
     */
    private static void writeAnonymousCookies(Context context, AuthResultListener
            authResultListener) {
        if (context != null) {
            LogUtil.debug("writeCookie");
            CookieSyncManager.createInstance(context);
            CookieManager.getInstance().setAcceptCookie(true);
            for (String domain : COOKIE_DOMAINS) {
                CookieManager.getInstance().setCookie(domain,
                        USER_AGENT + "=" + AppManager.getInstance().getUserAgent());
            }
            CookieSyncManager.getInstance().sync();
            if (authResultListener != null){
                authResultListener.onSuccess();
            }
        }
    }


    /**
     * Unlike syncAccount, this does not reuse stored cookies: a logged-in user gets a refresh
     * through ClubAuthRefreshCallback.
     */
    public static void refreshOrWriteCookies(final Context context, final AuthResultListener authResultListener) {
        if (AccountManager2.getInstance().isLoggedIn()) {
            AccountManager2.getInstance().refreshClubAuth(
                    new ClubAuthRefreshCallback(context, authResultListener));
        } else {
            writeAnonymousCookies(context, authResultListener);
        }
    }

    /**
     * Drops all session cookies, then sets the stored cookie name to an empty value on each domain
     * from the last write. The preferences are left in place, so syncAccount can still read them
     * afterwards.
     */
    public static void removeAccountCookie(Context context) {
        if (context != null) {
            LogUtil.debug("KKK removeAccountCookie");
            CookieSyncManager.createInstance(context);
            CookieSyncManager.getInstance().startSync();
            CookieManager.getInstance().removeSessionCookie();
            CookieSyncManager.getInstance().sync();
            CookieManager.getInstance().setAcceptCookie(true);

            String previousDomain =
                    PreferenceClient.getInstance(context).getString(BrowserConstants.DOMAINS_KEY,
                            "");
            String previousCookieName = PreferenceClient.getInstance(context)
                    .getString(BrowserConstants.ACCOUNT_COOKIE_NAME_KEY, "");

            if (!TextUtils.isEmpty(previousDomain)) {
                String[] previousDomains = previousDomain.split(SEPARATOR);
                for (int i = 0; i < previousDomains.length; i++) {
                    CookieManager.getInstance()
                            .setCookie(previousDomains[i], previousCookieName + "=");
                }
            }
        }
    }

    /**
     * Only a logged-in user whose session check for apiName fails gets a refresh, and
     * DefaultAuthListener merely logs the result.
     */
    public static void refreshIfInvalid(final Context context, String apiName) {
        if (AccountManager2.getInstance().isLoggedIn()) {
            boolean isClubAuthValid = LoginSessionManager.getInstance().isAuthValid(apiName);
            if (!isClubAuthValid) {
                LogUtil.debug("KKK clubauth invalid");
                refreshAccountCookie(context,new DefaultAuthListener());
            }
        }
    }

    /**
     * Posts to the main looper, so the expired-redirect handling starts on the UI thread; its
     * listener later loads into the WebView.
     */
    public void syncCookieOnMainThread(final Context context, final WebView webView,
                                       final String targetRedirectUrl,
                                       final String domainLoginUrl,
                                       final CompletionCallback completionCallback,
                                       final AuthResultAdapter authResultListener) {
        Handler handler= new Handler(context.getMainLooper());
        handler.post(new CookieSyncRunnable(this, context, webView, targetRedirectUrl, domainLoginUrl, completionCallback,authResultListener));

    }

    /** Re-checks the login when the page reached the expired-session URL, then loads its return URL. */
    public static void handleExpiredRedirect(final Context context, final WebView webView, final String targetRedirectUrl,
            final String domainLoginUrl,
            final CompletionCallback completionCallback,final AuthResultAdapter authResultListener) {
        // URLs that do not contain EXPIRED_URL_PATTERN, and any null argument, are ignored without
        // calling the callbacks.
        if (context != null && webView != null && targetRedirectUrl != null && targetRedirectUrl
                .contains(BrowserConstants.EXPIRED_URL_PATTERN)) {
            String[] targetUrls = targetRedirectUrl.split("returnurl=");
            String expiredUrl = (targetUrls.length > 1 ? targetUrls[1] : "");
            if (!isAccountDomainUrl(context, expiredUrl)) {
                expiredUrl = "";
            }
            AccountManager2.getInstance().checkToken(new ExpiredTokenListener(completionCallback, context,
                    authResultListener, webView, expiredUrl, domainLoginUrl));
        }
    }

    /** Returns whether the URL points to one of the account cookie domains. */
    private static boolean isAccountDomainUrl(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url.trim());
        String scheme = uri.getScheme();
        String host = uri.getHost();
        if (scheme == null || TextUtils.isEmpty(host)
                || !("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))) {
            return false;
        }
        host = host.toLowerCase(Locale.US);
        List<String> domains = new ArrayList<>();
        Collections.addAll(domains, COOKIE_DOMAINS);
        String storedDomains = PreferenceClient.getInstance(context).getString(DOMAINS_KEY, "");
        if (!TextUtils.isEmpty(storedDomains)) {
            Collections.addAll(domains, storedDomains.split(SEPARATOR));
        }
        for (String domain : domains) {
            String d = domain.trim().toLowerCase(Locale.US);
            while (d.startsWith(".")) {
                d = d.substring(1);
            }
            // Leading dots are stripped and the host must equal the domain or end with a dot
            // before it. So .beta.example matches beta.example and m.beta.example but not
            // xbeta.example.
            if (!d.isEmpty() && (host.equals(d) || host.endsWith("." + d))) {
                return true;
            }
        }
        return false;
    }
}
