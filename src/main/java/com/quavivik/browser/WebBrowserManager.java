/*
 * Relays three events (close window, native media play and native media stop) from callers to a
 * single registered listener. Each relay method does nothing when no listener is registered, and
 * registering a new listener replaces the old one.
 */
package com.quavivik.browser;

public class WebBrowserManager {

    private static WebBrowserManager sInstance;

    private WebBrowserManagerListener mBrowserManagerListener;

    /**
     * Created lazily on first call, with no locking.
     */
    public static WebBrowserManager getInstance() {
        if (sInstance == null) {
            sInstance = new WebBrowserManager();
        }
        return sInstance;
    }

    private WebBrowserManager() {

    }

    public void closeWindow() {
        if (mBrowserManagerListener != null) {
            mBrowserManagerListener.onNeedCloseWindow();
        }
    }

    public void onNativeMediaPlay() {
        if (mBrowserManagerListener != null) {
            mBrowserManagerListener.onNativeMediaPlay();
        }
    }

    public void onNativeMediaStop() {
        if (mBrowserManagerListener != null) {
            mBrowserManagerListener.onNativeMediaStop();
        }
    }

    public void registerWebBrowserManagerListener(WebBrowserManagerListener listener) {
        mBrowserManagerListener = listener;
    }

    public void unregisterWebBrowserManagerListener(WebBrowserManagerListener listener) {
        mBrowserManagerListener = null;
    }

    public interface WebBrowserManagerListener {
        void onNeedCloseWindow();

        void onNativeMediaPlay();

        void onNativeMediaStop();
    }
}
