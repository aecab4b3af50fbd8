/*
 * Each click builds an AspectJ join point from a static part prepared once for the class. Unless
 * the auto-track check claims the click, the panel's shared log list is emptied and its adapter
 * refreshed.
 */
package com.quavivik.browser.view;

import android.view.View;

import com.quavivik.journalbi.autotrack.aop.OnClickAspect;
import com.quavivik.journalbi.autotrack.popup.AutoTrackViewUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Debug panel clear button. The click goes through OnClickAspect's path before the logs are
 * emptied.
 */
class HJWebViewDebugPanelClearListener implements View.OnClickListener {

    /**
     * This is built in the static initialiser before any instance exists and shared by all
     * instances, and every onClick builds its join point from it.
     */
    private static JoinPoint.StaticPart clickJoinPoint = null;

    final HJWebViewDebugPanel panel;

    static {
        initJoinPoint();
    }

    HJWebViewDebugPanelClearListener(HJWebViewDebugPanel panel) {
        this.panel = panel;
    }

    private static void initJoinPoint() {
        // The signature describes execution of a public-style onClick(View v) returning void on
        // the named panel class, for the tracking layer.
        Factory factory = new Factory("HJWebViewDebugPanel.java", HJWebViewDebugPanelClearListener.class);
        clickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.quavivik.browser.view.HJWebViewDebugPanel$3",
                        "android.view.View", "v", "", "void"), 70);
    }

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
        // v is passed twice, and the last copy is the view that the advice checks and forwards.
        onClickAdvice(this, v, joinPoint, OnClickAspect.aspectOf(), (ProceedingJoinPoint) joinPoint, v);
    }

    // Runs the click body unless the tracking layer says to skip it
    private static final Object onClickAdvice(HJWebViewDebugPanelClearListener listener, View v, JoinPoint joinPoint,
            OnClickAspect aspect, ProceedingJoinPoint proceedingJoinPoint, View clickedView) {
        // Clicks that AutoTrackViewUtils.onViewClick claims keep the logs.
        if (!AutoTrackViewUtils.onViewClick(clickedView)) {
            // The clicked view is wrapped in a one-element array and read straight back, so
            // clearLogs receives the same view object.
            clearLogs(listener, (View) (new Object[]{clickedView})[0], proceedingJoinPoint);
        }
        return null;
    }

    /**
     * The shared list is cleared in place rather than replaced, so the debug info listener keeps
     * appending to the same object. Resetting and notifying the adapter makes the list show zero
     * rows.
     */
    private static final void clearLogs(HJWebViewDebugPanelClearListener listener, View v, JoinPoint joinPoint) {
        listener.panel.logs.clear();
        listener.panel.logAdapter.setData(listener.panel.logs);
        listener.panel.logAdapter.notifyDataSetChanged();
    }
}
