/*
 * Holds one process-wide login state: a logged-in flag, a cookie expiry time in milliseconds, and
 * weakly held listeners told about login and logout. setCookieExpiry turns a value in seconds into
 * the stored expiry. isAuthValid compares that expiry with the clock, allowing a grace window that
 * depends on the key.
 */
package com.quavivik.browser;

import com.quavivik.common.util.LogUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class LoginSessionManager {
    public final static String LIFECYCLE_KEY = "check_in_lifecycle";
    public final static String LOAD_URL_KEY = "check_in_load_url";
    private boolean loggedIn;

    public interface LoginListener {
        void onLogin();

        void onLogout();
    }

    /**
     * Weak references let registered listeners be garbage collected; cleared entries stay in the
     * list and are skipped when notifying.
     */
    private List<WeakReference<LoginListener>> listeners = new ArrayList<WeakReference<LoginListener>>();
    private long cookieExpiry;


    private static volatile LoginSessionManager instance;

    public static LoginSessionManager getInstance() {
        if (instance == null) {
            synchronized (LoginSessionManager.class) {
                if (instance == null) {
                    instance = new LoginSessionManager();
                }
            }
        }
        return instance;
    }

    public void notifyLogin() {
        for (WeakReference<LoginListener> listener : listeners) {
            if (listener.get() != null) {
                listener.get().onLogin();
            }
        }
    }

    public void notifyLogout() {
        for (WeakReference<LoginListener> listener : listeners) {
            if (listener.get() != null) {
                listener.get().onLogout();
            }
        }
    }

    public void addLoginListener(LoginListener l) {
        if (l == null) return;
        // The identity check drops a listener that is already registered, so each object is
        // notified once per event.
        for (WeakReference<LoginListener> listener : listeners) {
            if (listener != null && l == listener.get()) {
                return;
            }
        }
        WeakReference<LoginListener> listener = new WeakReference<LoginListener>(l);
        listeners.add(listener);
    }

    public void removeLoginListener(LoginListener l) {
        if (l == null) return;
        for (WeakReference<LoginListener> listener : listeners) {
            if (listener != null && l == listener.get()) {
                // Returning right after remove ends the for-each loop before its iterator
                // advances, which would otherwise throw ConcurrentModificationException.
                listeners.remove(listener);
                return;
            }
        }

    }

    public long getCookieExpiry() {
        return cookieExpiry;
    }

    public void setCookieExpiry(long cookieExpiry) {
        LogUtil.debug("KKK cookieExpiry: " + cookieExpiry);
        // The input is in seconds and is stored as milliseconds. A time not in the future, such as
        // 0, becomes now plus 86,400,000 ms (24 hours).
        this.cookieExpiry = cookieExpiry * 1000;
        if (this.cookieExpiry <= System.currentTimeMillis()) {
            this.cookieExpiry = System.currentTimeMillis() + 1000*60*60*24;
            LogUtil.debug("KKK mCookieExpiry is early system time: " + cookieExpiry);
        }
    }

    public boolean isAuthValid(String key) {
        long currTime = System.currentTimeMillis();
        // Shifting the clock back gives a grace period. With an expiry ten minutes in the past,
        // LIFECYCLE_KEY (30 minutes back) returns true, while LOAD_URL_KEY (1 minute back) and any
        // other key return false. A null key throws NullPointerException.
        if (key.equals(LIFECYCLE_KEY)) {
            currTime = currTime - 60*30*1000;
        } else if (key.equals(LOAD_URL_KEY)) {
            currTime = currTime - 60*1000;
        }
        LogUtil.debug("clubAuth -> currTime: " + currTime + " expiryTime: " + this.cookieExpiry);
        if (this.cookieExpiry > currTime) {
            return true;
        }
        return false;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }
}
