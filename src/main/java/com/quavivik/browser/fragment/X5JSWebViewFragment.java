/*
 * Same setup as JSWebViewFragment, built on the X5 web view and X5 layout. newInstanse takes its
 * time key from JSWebViewFragment.nextKeyTime, so keys from both fragment kinds never collide, and
 * registers the options and JS event under it in the WebViewManager history stack. The url and key
 * go into the fragment arguments. After the view is created, an X5WebViewTouchListener forwards
 * touches, and refreshWebView reloads the url while X5LoadUrlListener clears the error flag.
 */
package com.quavivik.browser.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;

import com.quavivik.browser.BrowserManager2;
import com.quavivik.browser.WebViewManager;
import com.quavivik.browser.WebViewOptions;
import com.quavivik.browser.util.WebViewHelper;
import com.quavivik.browser.view.X5HJWebView;
import com.quavivik.browser.view.X5HJWebViewFragment;
import com.quavivik.browser.view.X5HJWebViewLayout;
import com.quavivik.js.JSEvent;

@Deprecated
public class X5JSWebViewFragment extends X5HJWebViewFragment {

    public interface OnWebViewTouchListener {
        boolean onWebViewTouch(View v, MotionEvent event);
    }

    /**
     * Static, so the most recently created fragment's JS event replaces the one held for every
     * instance.
     */
    protected static JSEvent mJsEvent;
    OnWebViewTouchListener mWebViewOnOnTouchListener;

    /**
     * Called by WebViewHelper when a load is about to start, so the error flag is reset before the
     * page loads.
     */
    private WebViewHelper.PreLoadCallback mOnLoadUrlListener = new X5LoadUrlListener(this);

    public static <T extends JSEvent> X5JSWebViewFragment newInstanse(String url, T jsEvent) {
        return newInstanse(url, jsEvent, null);
    }

    public static <T extends JSEvent> X5JSWebViewFragment newInstanse(String url, T jsEvent, WebViewOptions extras) {
        if (extras == null) {
            // A null extras argument falls back to the global default config.
            extras = BrowserManager2.getInstance().getDefaultConfig();
        }
        // The creation time in milliseconds, kept unique per instance, is the key. The same key is
        // registered with the history stack and stored in the fragment arguments.
        String key = String.valueOf(JSWebViewFragment.nextKeyTime());

        mJsEvent = jsEvent;

        // This stack comes from WebViewManager, not from the WebViewCache used by
        // JSWebViewFragment.
        WebViewManager.getHistoryStack().addOptions(key, extras);
        WebViewManager.getHistoryStack().addJsEvent(key, jsEvent);

        X5JSWebViewFragment jsFragment = new X5JSWebViewFragment();
        Bundle args = new Bundle();
        args.putString("web_view_url", url);
        args.putString("web_view_js_event_key_of_time", key);
        jsFragment.setArguments(args);

        return jsFragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initWebView();
    }

    private void initWebView() {
        if (getWebViewLayout().getWebView() != null) {
            getWebViewLayout().getWebView().setOnTouchListener(new X5WebViewTouchListener(this));
        }
    }

    public void refreshWebView() {
        // Returns silently when there is no web view yet or the fragment is detached.
        if (getWebViewLayout().getWebView() == null || getActivity() == null) {
            return;
        }

        WebViewHelper.loadUrlWithCallback(getActivity(), getWebViewLayout().getWebView(), mUrl, mOnLoadUrlListener);
    }

    public void setWebViewOnOnTouchListener(OnWebViewTouchListener onOnTouchListener) {
        mWebViewOnOnTouchListener = onOnTouchListener;
    }

    public void onBackPressed() {
        if (getWebViewLayout() != null) {
            // The cast picks the handleBack overload taking a BackListenerAdapter, passing null as
            // that argument.
            getWebViewLayout().handleBack((X5HJWebViewLayout.BackListenerAdapter) null);
        }
    }

    public X5HJWebView getWebView() {
        return getWebViewLayout() == null ? null : getWebViewLayout().getWebView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getWebViewLayout() != null && getWebViewLayout().getWebView() != null) {
            // On destroy the web view's touch listeners are cleared, so no listener outlives the
            // fragment.
            getWebViewLayout().getWebView().clearTouchListeners();
        }
    }
}
