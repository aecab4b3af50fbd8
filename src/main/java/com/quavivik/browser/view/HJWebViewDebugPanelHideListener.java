/*
 * Each click builds an AspectJ join point from a class-wide static part. Unless AutoTrackViewUtils
 * claims the click, the debug panel is set to GONE.
 */
package com.quavivik.browser.view;

import android.view.View;

import com.quavivik.journalbi.autotrack.aop.OnClickAspect;
import com.quavivik.journalbi.autotrack.popup.AutoTrackViewUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Debug panel hide button. The click goes through OnClickAspect's path before the panel is
 * hidden.
 */
class HJWebViewDebugPanelHideListener implements View.OnClickListener {

    /**
     * This is created once by the static initialiser, and every onClick builds its join point from
     * it.
     */
    private static JoinPoint.StaticPart clickJoinPoint = null;

    final HJWebViewDebugPanel panel;

    static {
        initJoinPoint();
    }

    HJWebViewDebugPanelHideListener(HJWebViewDebugPanel panel) {
        this.panel = panel;
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("HJWebViewDebugPanel.java", HJWebViewDebugPanelHideListener.class);
        // The signature describes execution of onClick(View v) on the named panel class for the
        // tracking layer.
        clickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.quavivik.browser.view.HJWebViewDebugPanel$2",
                        "android.view.View", "v", "", "void"), 64);
    }

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
        onClickAdvice(this, v, joinPoint, OnClickAspect.aspectOf(), (ProceedingJoinPoint) joinPoint, v);
    }

    // Runs the click body unless the tracking layer says to skip it
    private static final Object onClickAdvice(HJWebViewDebugPanelHideListener listener, View v, JoinPoint joinPoint,
            OnClickAspect aspect, ProceedingJoinPoint proceedingJoinPoint, View clickedView) {
        // Clicks that AutoTrackViewUtils.onViewClick claims leave the panel visible.
        if (!AutoTrackViewUtils.onViewClick(clickedView)) {
            // The clicked view goes through a one-element array and back out, so hidePanel gets
            // the same view object.
            hidePanel(listener, (View) (new Object[]{clickedView})[0], proceedingJoinPoint);
        }
        return null;
    }

    private static final void hidePanel(HJWebViewDebugPanelHideListener listener, View v, JoinPoint joinPoint) {
        // GONE rather than INVISIBLE makes the panel give up its layout space. The corner-tap show
        // callbacks set a debug panel VISIBLE again.
        listener.panel.setVisibility(View.GONE);
    }
}
