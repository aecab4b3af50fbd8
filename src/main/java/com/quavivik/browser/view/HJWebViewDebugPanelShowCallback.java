/*
 * When the corner-tap detector fires, this shows the debug panel that the system layout's touch
 * listener last looked up.
 */
package com.quavivik.browser.view;

import android.view.View;

import com.quavivik.browser.util.CornerTapDetector;

class HJWebViewDebugPanelShowCallback implements CornerTapDetector.TapCallback {

    final HJWebViewLayoutTouchListener touchListener;

    HJWebViewDebugPanelShowCallback(HJWebViewLayoutTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    public void onTriggered() {
        // debugPanel is null when findViewById found no such view, and the tap is then ignored.
        if (touchListener.layout.debugPanel != null) {
            touchListener.layout.debugPanel.setVisibility(View.VISIBLE);
        }
    }
}
