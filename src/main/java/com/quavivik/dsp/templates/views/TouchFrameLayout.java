/*
 * A FrameLayout that reports touch down, up and cancel plus window attach, detach and visibility
 * changes to one optional TouchListener. It only observes: every event still takes the normal
 * dispatch path and its result is returned unchanged.
 */
package com.quavivik.dsp.templates.views;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * 用于监听onTouch事件
 */

public class TouchFrameLayout extends FrameLayout {

    /**
     * Null means events are dispatched without being reported.
     */
    private TouchListener listener;

    public TouchFrameLayout(@NonNull Context context) {
        super(context);
    }

    public TouchFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Calls the listener before super, so it sees each touch action before any child handles it;
     * other actions are not reported.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (listener != null) {
                    listener.onTouchDown();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (listener != null) {
                    listener.onTouchUp();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onTouchCancel();
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public TouchListener getListener() {
        return listener;
    }

    public void setListener(TouchListener listener) {
        this.listener = listener;
    }

    /**
     * Both touch and lifecycle callbacks share one interface, so an implementer must provide all
     * six methods.
     */
    public interface TouchListener {
        void onTouchDown();

        void onTouchUp();

        void onTouchCancel();

        void onVisibilityChanged(int visibility);

        void onAttached();

        void onDetached();
    }

    @Override
    protected void onAttachedToWindow() {
        // Each lifecycle callback runs after the super call, so the framework's own attach, detach
        // or visibility handling has already happened.
        super.onAttachedToWindow();
        if (listener != null) {
            listener.onAttached();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (listener != null) {
            listener.onDetached();
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (listener != null) {
            listener.onVisibilityChanged(visibility);
        }
    }
}
