/*
 * Forwards network request lifecycle events to registered observers through a lazily created
 * singleton. A caller reports a request's start, then its success or failure, then its finish.
 * Each report walks the observer list in registration order and passes the same arguments to every
 * observer. Observers extend JSNetworkRequestObserver and override only the events they need. By
 * default the four-argument success and fail hooks drop the response and call the three-argument
 * versions.
 */
package com.quavivik.js.util;

import com.quavivik.interfaces.http.APIResponse;
import com.quavivik.js.model.NetworkRequestData;

import java.util.ArrayList;
import java.util.List;

/**
 * 监控请求状态
 */
public class JSNetworkRequestManager {
    /**
     * Double-checked locking; because sInstance is volatile, a thread that skips the lock still
     * sees a fully constructed manager.
     */
    public static JSNetworkRequestManager getInstance() {
        if (sInstance == null) {
            synchronized (JSNetworkRequestManager.class) {
                if (sInstance == null) {
                    sInstance = new JSNetworkRequestManager();
                }
            }
        }
        return sInstance;
    }

    private JSNetworkRequestManager() {
    }

    public void registerObserver(JSNetworkRequestObserver observer) {
        // An observer that is already registered is not added again, so it receives each event
        // once. The null check always passes, because the list is assigned at construction and
        // never reassigned.
        if (mObservers != null && !mObservers.contains(observer)) {
            mObservers.add(observer);
        }
    }

    public void unRegisterObserver(JSNetworkRequestObserver observer) {
        if (mObservers != null) {
            // Removing an observer that was never registered leaves the list unchanged.
            mObservers.remove(observer);
        }
    }

    public void onStart(
            NetworkRequestData requestData) {
        // An observer must not register or unregister from inside a callback. Doing so changes the
        // ArrayList during this loop, and its iterator then throws
        // ConcurrentModificationException.
        for (JSNetworkRequestObserver observer : mObservers) {
            observer.onStart(requestData);
        }
    }

    public void onSuccess(NetworkRequestData requestData, String requestUrl, int statusCode, APIResponse<String> response) {
        for (JSNetworkRequestObserver observer : mObservers) {
            observer.onSuccess(requestData, requestUrl, statusCode, response);
        }
    }

    public void onFail(NetworkRequestData requestData, String requestUrl, int statusCode, APIResponse<String> response) {
        for (JSNetworkRequestObserver observer : mObservers) {
            observer.onFail(requestData, requestUrl, statusCode, response);
        }
    }

    public void onFinish(
            NetworkRequestData requestData) {
        for (JSNetworkRequestObserver observer : mObservers) {
            observer.onFinish(requestData);
        }
    }

    public static abstract class JSNetworkRequestObserver {
        public void onStart(
                NetworkRequestData requestData) {
        }

        /**
         * The default drops the response and calls the three-argument overload. A subclass that
         * doesn't need the body can override that overload instead.
         */
        public void onSuccess(NetworkRequestData requestData, String requestUrl, int statusCode, APIResponse<String> response) {
            onSuccess(requestData, requestUrl, statusCode);
        }

        public void onSuccess(NetworkRequestData requestData, String requestUrl, int statusCode) {
        }

        public void onFail(NetworkRequestData requestData, String requestUrl, int statusCode, APIResponse<String> response) {
            onFail(requestData, requestUrl, statusCode);
        }

        public void onFail(NetworkRequestData requestData, String requestUrl, int statusCode) {
        }

        public void onFinish(
                NetworkRequestData requestData) {
        }
    }

    /**
     * Volatile so the double-checked locking in getInstance publishes the instance safely.
     */
    private static volatile JSNetworkRequestManager sInstance = null;

    private List<JSNetworkRequestObserver> mObservers = new ArrayList<JSNetworkRequestObserver>();
}
