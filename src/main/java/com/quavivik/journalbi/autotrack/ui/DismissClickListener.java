/*
 * Click listener that closes a SubmitUserInfoDialog. Each click builds an AspectJ join point from
 * static metadata prepared once at class load. It then hands the view to guardedClick, which
 * checks AutoTrackViewUtils.onViewClick before dismissing the dialog.
 */
package com.quavivik.journalbi.autotrack.ui;

import android.view.View;

import com.quavivik.journalbi.autotrack.aop.OnClickAspect;
import com.quavivik.journalbi.autotrack.popup.AutoTrackViewUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

class DismissClickListener implements View.OnClickListener {

    /**
     * Static join point part that describes onClick. ajc$preClinit fills it from the static
     * initializer, so it is set before any instance can receive a click.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final SubmitUserInfoDialog dialog;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("AutoTrackSubmitUserInfoDialog.java", DismissClickListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavivik.journalbi.autotrack.ui.AutoTrackSubmitUserInfoDialog$2", "android.view.View", "v", "", "void"), 82);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // The join point wraps this listener as both this and target, with the clicked view as its
        // single argument.
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
        guardedClick(this, view, joinPoint, OnClickAspect.getInstance(), (ProceedingJoinPoint) joinPoint, view);
    }

    private static final Object guardedClick(DismissClickListener listener, View view, JoinPoint joinPoint, OnClickAspect aspect, ProceedingJoinPoint proceedingJoinPoint, View clickedView) {
        // The dialog is dismissed only when onViewClick returns false. When it returns true,
        // nothing happens here, and null is returned in both cases.
        if (!AutoTrackViewUtils.onViewClick(clickedView)) {
            dismissDialog(listener, clickedView, proceedingJoinPoint);
            return null;
        }
        return null;
    }

    DismissClickListener(SubmitUserInfoDialog submitUserInfoDialog) {
        this.dialog = submitUserInfoDialog;
    }

    private static final void dismissDialog(DismissClickListener listener, View view, JoinPoint joinPoint) {
        listener.dialog.dismiss();
    }
}
