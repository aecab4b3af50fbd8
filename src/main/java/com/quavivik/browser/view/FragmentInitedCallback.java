/*
 * Runs when the web view fragment reports it is initialised and wires the host activity to it. The
 * fragment's web view and layout are copied into activity fields, and the activity is registered
 * as share, mini-program share, window and login listener. JS events added later are bound to that
 * web view. The lifecycle callback is notified last, once all wiring is done.
 */
package com.quavivik.browser.view;

import com.quavivik.browser.BrowserContextRegistry;
import com.quavivik.browser.LoginSessionManager;
import com.quavivik.browser.WebViewManager;
import com.quavivik.browser.WebWindowController;
import com.quavivik.js.JSSDK;

class FragmentInitedCallback implements X5HJWebViewFragment.OnFragmentInitedListener {
    final X5HJWebViewActivity activity;

    FragmentInitedCallback(final X5HJWebViewActivity act) {
        activity = act;
    }

    @Override
    public void onFragmentInited(X5HJWebViewFragment hjWebViewFragment) {
        // Assigned first because setWebViewListener below and WebViewJSEventAddListener both read
        // activity.mWebView.
        activity.mWebView = activity.mFragment.webView();
        activity.mHJWebViewLayout = activity.mFragment.getWebViewLayout();
        BrowserContextRegistry.getInstance().setShareListener(activity, activity);
        BrowserContextRegistry.getInstance().setMiniProgramShareListener(activity, activity);
        WebWindowController.getInstance().setWindowListener(activity);
        WebViewManager.getHistoryStack().addActionBar(activity.mTag, activity.getHJActionBar());
        LoginSessionManager.getInstance().addLoginListener(activity);
        activity.initActionBar();
        activity.mWebView.setWebViewListener(activity);

        JSSDK.getInstance().setOnJSEventAddListener(new WebViewJSEventAddListener(FragmentInitedCallback.this));

        if (activity.mLifeCycleCallback != null) {
            activity.mLifeCycleCallback.onWebCreate(activity, activity.mWebView);
        }
    }
}
