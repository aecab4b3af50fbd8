package com.quavivik.browser.actionbar;

import android.view.View;

import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.model.NavigatorInfo;

/**
 * Bound to one action-bar view. Each click calls the page's JS action named by info, with an empty
 * argument string.
 */
final class NavigatorActionClickListener implements View.OnClickListener {
    final JSCallback callback;
    final NavigatorInfo info;

    /** Constructs the action click listener with its callback and metadata. */
    NavigatorActionClickListener(JSCallback callback, NavigatorInfo info) {
        this.callback = callback;
        this.info = info;
    }

    @Override
    public void onClick(View view) {
        invokeAction(view);
    }

    /** Forwards the click to the registered JavaScript navigator action. */
    private void invokeAction(View view) {
        JSEvent.callOriginalJSMethod(callback, info.getActionName(), "");
    }
}
