/*
 * Once onFragmentInited fires, this listener hands its stored JSEvent to the JSSDK singleton as a
 * web view activity event. Registration therefore waits until the fragment is ready.
 */
package com.quavivik.browser.view;

import com.quavivik.js.JSEvent;
import com.quavivik.js.JSSDK;

class HJWebViewActivityEventRegister implements HJWebViewFragment.FragmentInitedListener {

    final HJWebViewActivity activity;
    final JSEvent event;

    HJWebViewActivityEventRegister(HJWebViewActivity activity, JSEvent event) {
        this.activity = activity;
        this.event = event;
    }

    @Override
    public void onFragmentInited(HJWebViewFragment fragment) {
        JSSDK.getInstance().registerWebViewActivityJSEvent(event);
    }
}
