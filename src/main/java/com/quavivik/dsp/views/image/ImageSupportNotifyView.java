/*
 * A DSPImageTypeView that keeps a list of other image views. Once at least one is registered, its
 * createCallback hook returns an ImageSupportCallback for this view. Auto-loading follows a flag
 * that is on by default and can be switched with setNotifyEnabled.
 */
package com.quavivik.dsp.views.image;

import android.content.Context;
import android.util.AttributeSet;

import com.quavivik.restvolley.webapi.ApiCallback;

import java.util.ArrayList;
import java.util.List;

public class ImageSupportNotifyView extends DSPImageTypeView {

    public ImageSupportNotifyView(Context context) {
        super(context);
    }

    public ImageSupportNotifyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Filled by registerView in call order. Null is skipped, and the same view can be added more
     * than once.
     */
    List<DSPImageTypeView> views = new ArrayList<>();
    private boolean notifyEnabled = true;

    public void registerView(DSPImageTypeView view) {
        if (view == null) {
            return;
        }
        views.add(view);
    }

    @Override
    protected ApiCallback createCallback() {
        // With nothing registered, no extra callback is made.
        if (views.size() == 0) {
            return null;
        }
        return new ImageSupportCallback(ImageSupportNotifyView.this);
    }

    @Override
    protected boolean shouldAutoLoad() {
        // Decides both whether loadAd fetches and whether onClose fetches again.
        return notifyEnabled;
    }

    public void setNotifyEnabled(boolean enable) {
        notifyEnabled = enable;
    }

}
