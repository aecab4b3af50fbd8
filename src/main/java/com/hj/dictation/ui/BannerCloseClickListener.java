/*
 * Click listener for the banner close view. Each click is wrapped in an AspectJ join point built
 * from a static part prepared at class load. It then passes through aspectOnClick, which hides the
 * banner container unless AutoTrackViewUtils.onViewClick rejects the click.
 */
package com.hj.dictation.ui;

import android.view.View;
import android.view.ViewGroup;

import com.quavivik.journalbi.autotrack.aop.OnClickAspect;
import com.quavivik.journalbi.autotrack.popup.AutoTrackViewUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

class BannerCloseClickListener implements
        View.OnClickListener {
    /**
     * Filled by the static initializer before any instance can exist, so onClick always finds it
     * set when building a join point.
     */
    private static JoinPoint.StaticPart joinPoint = null;
    final MainActivity activity;
    final ViewGroup container;

    BannerCloseClickListener(MainActivity activity,ViewGroup container) {
        this.activity = activity;
        this.container = container;

    }

    private static final void hideContainer(BannerCloseClickListener bannerCloseClickListener,View view, JoinPoint clickJoinPoint){
        // GONE hides the whole container, banner and close view alike, and frees its layout space;
        // the view and join point arguments are not read.
        bannerCloseClickListener.container.setVisibility(View.GONE);
    }
    @Override
    public void onClick(View view) {
        JoinPoint clickJoinPoint = Factory.makeJP(joinPoint, this, this ,view);
        aspectOnClick(this,view,clickJoinPoint, OnClickAspect.getInstance(), (ProceedingJoinPoint)clickJoinPoint,view);
    }
    private static final Object aspectOnClick(BannerCloseClickListener bannerCloseClickListener,View view, JoinPoint clickJoinPoint,OnClickAspect onClickAspect,ProceedingJoinPoint proceedingJoinPoint, View panel) {
        boolean isFastDoubleClick = AutoTrackViewUtils.onViewClick(panel);
        // The hide runs only when onViewClick returns false for the clicked view; a true result
        // drops the click, and null is returned either way.
        if (!isFastDoubleClick) {
            hideContainer(bannerCloseClickListener, (View) (new Object[]{panel})[0],proceedingJoinPoint);
        }
        return null;
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("MainActivity.java",BannerCloseClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.hj.dictation.ui.MainActivity$3", "android.view.View", "v", "", "void"), 476);
    }
    static{
        initJoinPoints();
    }
}
