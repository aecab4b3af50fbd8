/*
 * Holds the preference keys, cookie name, list separator and fixed cookie domains used by the
 * cookie sync code, plus the callback types it reports through. Domain lists are stored in
 * preferences as one string joined with SEPARATOR, so the code that writes them and the code that
 * reads them must both use it.
 */
package com.quavivik.browser.actionbar;

public class BrowserConstants {
    public static final String USER_AGENT = "HJUserAgent";
    public static final String DOMAINS_KEY = "js_web_view_domains";
    public static final String ACCOUNT_COOKIE_NAME_KEY = "js_web_view_account_cookie_name";
    public static final String ACCOUNT_COOKIE_VALUE_KEY = "js_web_view_account_cookie_value";
    public static final String TOKEN_KEY = "js_web_view_token";
    public static final String ACCOUNT_COOKIE_EXPIRE_KEY = "js_web_view_account_cookie_expire_at";
    public static final String EXPIRED_URL_PATTERN = "pass.alpha.example/m/expired.aspx";
    public static final String SEPARATOR = ",";
    public static final String[] COOKIE_DOMAINS = {
            ".alpha.example",
            ".beta.example",
            ".gamma.example",
            ".delta.example",
            ".epsilon.example"
    };

    public interface AuthResultListener{
        void onSuccess();
        void onFailure();
    }

    /**
     * Lets callers implement only onSuccess, because the empty onFailure ignores failures.
     */
    public static abstract class AuthResultAdapter implements AuthResultListener{
        @Override
        public void onFailure(){
        }
        @Override
        public abstract void onSuccess();
    }

    public interface CompletionCallback {
        void onComplete();
    }
}
