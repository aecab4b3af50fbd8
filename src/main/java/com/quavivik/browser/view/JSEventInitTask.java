/*
 * Fragment-init listener that waits until the fragment reports it is initialised, then registers
 * its one JS event with the JSSDK singleton as a web view activity event.
 */
package com.quavivik.browser.view;

import com.quavivik.js.JSEvent;
import com.quavivik.js.JSSDK;

class JSEventInitTask implements X5HJWebViewFragment.OnFragmentInitedListener {
    final X5HJWebViewActivity activity;
    final JSEvent event;

    JSEventInitTask(X5HJWebViewActivity activity, JSEvent event) {
        this.activity = activity;
        this.event = event;
    }

    @Override
    public void onFragmentInited(X5HJWebViewFragment x5HJWebViewFragment) {
        JSSDK.getInstance().registerWebViewActivityJSEvent(event);
    }
}
