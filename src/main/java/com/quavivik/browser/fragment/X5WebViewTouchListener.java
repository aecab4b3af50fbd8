/*
 * Passes each touch to the X5 web view's registered listeners, then returns the fragment's touch
 * listener result, or false when none is set.
 */
package com.quavivik.browser.fragment;

import android.view.MotionEvent;
import android.view.View;

class X5WebViewTouchListener implements View.OnTouchListener {

    final X5JSWebViewFragment fragment;

    X5WebViewTouchListener(X5JSWebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        long count = fragment.getWebViewLayout().getWebView().getTouchListeners().size();

        for (int i = 0; i < count; i++) {
            View.OnTouchListener it = fragment.getWebViewLayout().getWebView().getTouchListeners().get(i);
            // The return values of these listeners are ignored; only the fragment listener decides
            // whether the event is consumed.
            it.onTouch(v, event);
        }

        if (fragment.mWebViewOnOnTouchListener != null) {
            return fragment.mWebViewOnOnTouchListener.onWebViewTouch(v, event);
        }

        return false;
    }
}
