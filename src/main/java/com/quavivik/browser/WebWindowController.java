/*
 * Relays window requests from anywhere in the process to the one listener registered on a lazily
 * created singleton. Closing goes to any WindowCloseListener. Action bar and background changes
 * reach it only if it also implements ExtendedWindowListener, and are dropped otherwise.
 */
package com.quavivik.browser;

public class WebWindowController {
    public interface WindowCloseListener {
        void onNeedCloseWindow();
    }

    public interface ExtendedWindowListener extends WindowCloseListener {
        void onSetActionBarVisible(boolean visible);

        void onSetBackgroundTransparent(boolean transparent);
    }

    /**
     * Holds a single listener; setWindowListener replaces any previous one.
     */
    private WindowCloseListener windowListener;
    private static WebWindowController instance;

    public static WebWindowController getInstance() {
        if (instance == null) {
            instance = new WebWindowController();
        }
        return instance;
    }

    private WebWindowController() {

    }

    public void requestCloseWindow() {
        // Does nothing while no listener is set.
        if (windowListener != null) {
            windowListener.onNeedCloseWindow();
        }
    }

    public void setActionBarVisible(boolean visible) {
        if (windowListener instanceof ExtendedWindowListener) {
            ((ExtendedWindowListener) windowListener).onSetActionBarVisible(visible);
        }
    }

    public void setBackgroundTransparent(boolean transparent) {
        if (windowListener instanceof ExtendedWindowListener) {
            ((ExtendedWindowListener) windowListener).onSetBackgroundTransparent(transparent);
        }
    }

    public void setWindowListener(WindowCloseListener listener) {
        this.windowListener = listener;
    }

    public void clearWindowListener(WindowCloseListener listener) {
        // Clears the slot whatever listener is passed in.
        this.windowListener = null;
    }
}
