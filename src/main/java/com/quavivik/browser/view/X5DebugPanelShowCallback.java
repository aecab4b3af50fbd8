/*
 * When the detector fires, this makes the X5 layout's debug panel visible. A null panel, meaning
 * none was found, leaves nothing to show.
 */
package com.quavivik.browser.view;

import android.view.View;

import com.quavivik.browser.util.CornerTapDetector;

class X5DebugPanelShowCallback implements CornerTapDetector.TapCallback {

    final X5TouchListener touchListener;

    X5DebugPanelShowCallback(X5TouchListener touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    public void onTriggered() {
        if (touchListener.layout.debugPanel != null) {
            touchListener.layout.debugPanel.setVisibility(View.VISIBLE);
        }
    }
}
