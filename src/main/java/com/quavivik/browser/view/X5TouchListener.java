/*
 * Handles touches on the X5 layout. When hideTitleBar is set, it looks up the debug panel and
 * feeds the event to a corner-tap detector. It then forwards the event to every web view touch
 * listener and lets the layout's own listener decide consumption.
 */
package com.quavivik.browser.view;

import android.view.MotionEvent;
import android.view.View;

import com.quavivik.browser.util.CornerTapDetector;
import com.quavivik.x5browser.R;

class X5TouchListener implements View.OnTouchListener {

    final X5HJWebViewLayout layout;

    X5TouchListener(X5HJWebViewLayout layout) {
        this.layout = layout;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (layout.hideTitleBar) {
            // The panel is looked up again on every touch, so the show callback sees the current
            // panel or null.
            layout.debugPanel = (HJWebViewDebugPanel) layout.findViewById(R.id.web_view_debug_panel);
            CornerTapDetector.detectCornerTap(event,
                    3, new X5DebugPanelShowCallback(this));
        }

        // Return values from these listeners are discarded, and only layout.touchListener decides
        // consumption, false when it is null.
        int count = layout.webView.getTouchListeners().size();
        for (int i = 0; i < count; i++) {
            layout.webView.getTouchListeners().get(i).onTouch(v, event);
        }

        if (layout.touchListener != null) {
            return layout.touchListener.onTouch(v, event);
        } else {
            return false;
        }
    }
}
