/*
 * Finishes the activity's setup once its web view fragment has initialised. It copies the
 * fragment's web view and layout onto the activity and registers the activity with the window
 * controller, the history stack and the login session manager. It then builds the action bar and
 * installs the listener that attaches JS events to the web view.
 */
package com.quavivik.browser.view;

import com.quavivik.browser.LoginSessionManager;
import com.quavivik.browser.WebViewCache;
import com.quavivik.browser.WebWindowController;
import com.quavivik.js.JSSDK;

class HJWebViewActivityInitCallback implements HJWebViewFragment.FragmentInitedListener {

    final HJWebViewActivity activity;

    HJWebViewActivityInitCallback(HJWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFragmentInited(HJWebViewFragment fragment) {
        // This must come first because setActivity, the JS event listener and the lifecycle
        // callback below all read mWebView, which is null until this assignment.
        activity.mWebView = activity.mFragment.webView();

        activity.mHJWebViewLayout = activity.mFragment.getWebViewLayout();
        WebWindowController.getInstance().setWindowListener(activity);
        // The history stack entry is keyed by the activity's tag and holds its action bar.
        WebViewCache.getHistoryStack().put(activity.mTag, activity.getHJActionBar());
        LoginSessionManager.getInstance().addLoginListener(activity);

        activity.initActionBar();
        activity.mWebView.setActivity(activity);
        JSSDK.getInstance().setOnJSEventAddListener(new HJWebViewJSEventListener(this));

        // The lifecycle callback is optional, and when present it is told last, after the web view
        // is fully wired.
        if (activity.mLifeCycleCallback != null) {
            activity.mLifeCycleCallback.onWebCreate(activity, activity.mWebView);
        }
    }
}
