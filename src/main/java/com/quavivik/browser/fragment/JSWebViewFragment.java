/*
 * Hosts a web page in a fragment and links it to a JavaScript event object. newInstanse creates a
 * unique time key with nextKeyTime, registers the options and the JS event under it in the cache
 * history stack, and stores the url and key in the fragment arguments. After the view is created,
 * a JSWebViewTouchListener is installed on the web view and passes touches on to the web view's
 * own listeners and to the touch listener set here. refreshWebView reloads the url and clears the
 * load error flag through JSLoadUrlListener.
 */
package com.quavivik.browser.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.quavivik.browser.BrowserManager;
import com.quavivik.browser.WebActivityConfig;
import com.quavivik.browser.WebViewCache;
import com.quavivik.browser.util.WebViewUtils;
import com.quavivik.browser.view.HJWebViewFragment;
import com.quavivik.browser.view.HJWebViewLayout;
import com.quavivik.js.JSEvent;

@Deprecated
public class JSWebViewFragment extends HJWebViewFragment {

    public interface OnWebViewTouchListener {
        boolean onWebViewTouch(View v, MotionEvent event);
    }

    /**
     * Static, so each newInstanse call overwrites it for every instance; it holds the JS event of
     * the most recently created fragment.
     */
    protected static JSEvent mJsEvent;
    /**
     * Read by JSWebViewTouchListener, which returns this listener's result as the touch result.
     */
    OnWebViewTouchListener mWebViewOnOnTouchListener;

    private WebViewUtils.LoadCallback mOnLoadUrlListener = new JSLoadUrlListener(this);

    private static long sLastKeyTime;

    /**
     * Shared with X5JSWebViewFragment. max(now, last + 1) keeps keys strictly increasing even
     * within one millisecond: if the last key was 1000 and the clock still reads 1000, the next
     * key is 1001. synchronized keeps two threads from getting the same key.
     */
    public static synchronized long nextKeyTime() {
        sLastKeyTime = Math.max(System.currentTimeMillis(), sLastKeyTime + 1);
        return sLastKeyTime;
    }

    public static <T extends JSEvent> JSWebViewFragment newInstanse(String url, T jsEvent) {
        return newInstanse(url, jsEvent, null);
    }

    /**
     * new 实例
     *
     * @param url      url
     * @param jsEvent  jsEvent
     * @param extras   extras
     * @param <T>      泛型
     * @return 实例
     */
    public static <T extends JSEvent> JSWebViewFragment newInstanse(String url, T jsEvent, WebActivityConfig extras) {
        if (extras == null) {
            extras = BrowserManager.getInstance().getDefaultOptions();
        }
        // The creation time in milliseconds, kept unique per instance, is the key. The same key is
        // registered with the history stack and stored in the fragment arguments.
        String key = String.valueOf(nextKeyTime());

        mJsEvent = jsEvent;

        // Options and JS event are registered under the same key, so both can be found again from
        // the key in the arguments.
        WebViewCache.getHistoryStack().addOptions(key, extras);
        WebViewCache.getHistoryStack().addJsEvent(key, jsEvent);

        JSWebViewFragment jsFragment = new JSWebViewFragment();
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
            getWebViewLayout().getWebView().setOnTouchListener(new JSWebViewTouchListener(this));
        }
    }

    public void refreshWebView() {
        // Returns silently when there is no web view yet or the fragment is not attached to an
        // activity.
        if (getWebViewLayout().getWebView() == null || getActivity() == null) {
            return;
        }

        WebViewUtils.loadUrlWithCallback(getActivity(), getWebViewLayout().getWebView(), mUrl, mOnLoadUrlListener);
    }

    public void setWebViewOnOnTouchListener(OnWebViewTouchListener onOnTouchListener) {
        mWebViewOnOnTouchListener = onOnTouchListener;
    }

    public void onBackPressed() {
        if (getWebViewLayout() != null) {
            // The cast picks the overload that takes a BackListenerAdapter, passing null as that
            // argument.
            getWebViewLayout().onBackPressed((HJWebViewLayout.BackListenerAdapter) null);
        }
    }

    public WebView getWebView() {
        return getWebViewLayout() == null ? null : getWebViewLayout().getWebView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The web view is released after super.onDestroy, and only if the layout and web view
        // still exist.
        if (getWebViewLayout() != null && getWebViewLayout().getWebView() != null) {
            getWebViewLayout().getWebView().release();
        }
    }
}
