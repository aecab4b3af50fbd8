/*
 * Handles touches on the system web view layout. When optionEnabled is set, it looks up the debug
 * panel and feeds the event to a corner-tap detector. It then forwards the event to each touch
 * listener registered on the web view and finally to the layout's own listener.
 */
package com.quavivik.browser.view;

import android.view.MotionEvent;
import android.view.View;

import com.quavivik.browser.R;
import com.quavivik.browser.util.CornerTapDetector;

class HJWebViewLayoutTouchListener implements View.OnTouchListener {

    final HJWebViewLayout layout;

    HJWebViewLayoutTouchListener(HJWebViewLayout layout) {
        this.layout = layout;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (layout.optionEnabled) {
            // The panel is re-resolved on every touch, so the show callback sees the current panel
            // or null.
            layout.debugPanel = (HJWebViewDebugPanel) layout.findViewById(R.id.web_view_debug_panel);
            CornerTapDetector.detectCornerTap(event,
                    3, new HJWebViewDebugPanelShowCallback(this));
        }

        // The forwarded listeners' return values are discarded, and only layout.touchListener
        // decides whether the touch is consumed, false when there is none.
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
