// Stand-in for the SlidingMenu library (com.slidingmenu.lib), which is not served: only the members
// this app calls. The menu (behind) view shows over the content (above) view, which stays laid out.
package com.slidingmenu.lib;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int TOUCHMODE_NONE = 2;

    private final FrameLayout behind;
    private final FrameLayout above;
    /**
     * Stored only: no drag ever opens the menu here, unlike the library.
     */
    private int touchModeAbove = TOUCHMODE_MARGIN;

    public SlidingMenu(Context context) {
        super(context);
        behind = new FrameLayout(context);
        above = new FrameLayout(context);
        behind.setVisibility(View.GONE);
        addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setContent(View view) {
        above.removeAllViews();
        above.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMenu(View view) {
        behind.removeAllViews();
        behind.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public View getContent() {
        return above.getChildCount() > 0 ? above.getChildAt(0) : null;
    }

    public View getMenu() {
        return behind.getChildCount() > 0 ? behind.getChildAt(0) : null;
    }

    public boolean isMenuShowing() {
        return behind.getVisibility() == View.VISIBLE;
    }

    public void showMenu() {
        // Appears at once over the content, while the library slides the content aside.
        behind.setVisibility(View.VISIBLE);
    }

    public void showContent() {
        behind.setVisibility(View.GONE);
    }

    public void toggle() {
        if (isMenuShowing()) {
            showContent();
        } else {
            showMenu();
        }
    }

    public void setTouchModeAbove(int mode) {
        touchModeAbove = mode;
    }

    public int getTouchModeAbove() {
        return touchModeAbove;
    }
}
