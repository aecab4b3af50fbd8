/*
 * Extends the shared ad config with inner-page options. The close button position defaults to TOP,
 * and the load callback and click listener stay null unless set.
 */
package com.quavivik.dsp.views.innerpage;

import com.quavivik.dsp.action.DspConfig;

/**
 * Options of the inner (interstitial) ad page: where its close button goes, who hears about the
 * load, and whether the page may open at all.
 */
public class InnerPageConfig extends DspConfig {

    public enum Position {
        TOP, BOTTOM
    }

    public interface ClickListener {
        /**
         * The page opens only while this returns true.
         */
        boolean isDismissed();
    }

    /**
     * onLoadSucceeded receives the image that will be shown; onLoadFailed carries no reason.
     */
    public interface LoadCallback {
        void onLoadSucceeded(AdImage image);

        void onLoadFailed();
    }

    /**
     * Public and unset by default, so code that reads it must expect null.
     */
    public ClickListener clickListener;
    private LoadCallback loadCallback;
    private Position position = Position.TOP;

    public LoadCallback getLoadCallback() {
        return loadCallback;
    }

    public Position getPosition() {
        return position;
    }
}
