/*
 * This completion callback sets the layout's needsHistoryClear flag and clears no history itself.
 */
package com.quavivik.browser.view;

import com.quavivik.browser.actionbar.BrowserConstants;

class HJWebViewLayoutFlagCallback implements BrowserConstants.CompletionCallback {

    final HJWebViewLayout layout;

    HJWebViewLayoutFlagCallback(HJWebViewLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onComplete() {
        layout.needsHistoryClear = true;
    }
}
