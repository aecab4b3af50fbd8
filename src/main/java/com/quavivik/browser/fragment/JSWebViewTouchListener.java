/*
 * Passes each touch on the fragment's web view to every listener registered on that web view, then
 * lets the fragment's own touch listener decide whether the touch is consumed.
 */
package com.quavivik.browser.fragment;

import android.view.MotionEvent;
import android.view.View;

import com.quavivik.common.util.LogUtil;

class JSWebViewTouchListener implements View.OnTouchListener {

    final JSWebViewFragment fragment;

    JSWebViewTouchListener(JSWebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The listener count is read once before the loop; the list is then fetched again for each
        // index.
        long count = fragment.getWebViewLayout().getWebView().getTouchListeners().size();
        LogUtil.debug("tracer --> onTouch");
        LogUtil.info("KKKkk-touch" + event.getX() + event.getY());
        for (int i = 0; i < count; i++) {
            View.OnTouchListener it = fragment.getWebViewLayout().getWebView().getTouchListeners().get(i);
            // Return values of these listeners are ignored; they only observe the event.
            it.onTouch(v, event);
        }

        if (fragment.mWebViewOnOnTouchListener != null) {
            return fragment.mWebViewOnOnTouchListener.onWebViewTouch(v, event);
        }

        // Returning false leaves the event unconsumed, so the web view still handles the touch.
        return false;
    }
}
