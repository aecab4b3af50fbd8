/*
 * Click listener for the overlay's list entry that opens AutoTrackSelectListActivity through an
 * AspectJ join point: a static part describing the onClick method is built once when the class
 * loads, and each click wraps the call in a join point and passes it to handleClick.
 */
package com.quavivik.journalbi.autotrack.popup;

import android.content.Context;
import android.view.View;

import com.quavivik.journalbi.autotrack.aop.OnClickAspect;
import com.quavivik.journalbi.autotrack.ui.AutoTrackSelectListActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

class SelectListClickListener implements android.view.View.OnClickListener {
    private static JoinPoint.StaticPart clickJoinPoint;

    static {
        initJoinPoint();
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("AutoTrackWindowHelper.java", SelectListClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavivik.journalbi.autotrack.utils.AutoTrackWindowHelper$1", "android.view.View", "v", "", "void"), 89);
    }

    final AutoTrackWindowHelper helper;

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint;
        joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
        handleClick(this, v, joinPoint, OnClickAspect.getInstance(), (ProceedingJoinPoint) joinPoint, v);
    }

    // Woven click advice: the original click body runs only when onViewClick returns false.
    private static final Object handleClick(SelectListClickListener selectListClickListener, View v, JoinPoint joinPoint, OnClickAspect aspect, ProceedingJoinPoint proceedingJoinPoint, View mView) {
        if (!AutoTrackViewUtils.onViewClick(mView)) {
            startSelectList(selectListClickListener, mView, proceedingJoinPoint);
        }
        // Always returns null, and onClick ignores the result.
        return null;
    }

    SelectListClickListener(AutoTrackWindowHelper helper, Context context) {
        this.helper = helper;
        this.context = context;
    }

    final Context context;

    /**
     * Starts the activity with the context given at construction rather than the clicked view's
     * context.
     */
    private static final void startSelectList(SelectListClickListener selectListClickListener, View textView, JoinPoint joinPoint) {
        AutoTrackSelectListActivity.start(selectListClickListener.context);
    }
}
