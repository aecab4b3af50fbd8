/*
 * Closes the activity that owns the image page adapter when a page is tapped, unless auto-tracking
 * claims the click first. The class builds one static join point describing onClick when it loads.
 * Each click wraps that join point into a JoinPoint carrying the listener and the view. It passes
 * everything to onClickAdvice, which asks AutoTrackViewUtils.onViewClick and calls finishActivity
 * only when that returns false.
 */
package com.quavivik.imageselector.zoom;

import android.view.View;

import com.quavivik.journalbi.autotrack.aop.OnClickAspect;
import com.quavivik.journalbi.autotrack.popup.AutoTrackViewUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

  class ImagePageClickListener implements View.OnClickListener {

		private static JoinPoint.StaticPart joinPoint = null;
	    final ZoomImageActivity.ImagePageAdapter adapter;
	    
	    static {
	        initJoinPoint();
	    }

	    private static void initJoinPoint() {
	        Factory factory = new Factory("ZoomImageActivity.java", ImagePageClickListener.class);
	        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavivik.imageselector.zoom.ZoomImageActivity$ImagePageAdapter$1", "android.view.View", "v", "", "void"), 184);
	    }

	    @Override
	    public void onClick(View view) {
            JoinPoint clickJoinPoint = Factory.makeJP(joinPoint, this, this, view);
            onClickAdvice(this, view, clickJoinPoint, OnClickAspect.getInstance(), (ProceedingJoinPoint) clickJoinPoint, view);
	    }

		private static final Object onClickAdvice(ImagePageClickListener listener, View view, JoinPoint clickJoinPoint, OnClickAspect aspect, ProceedingJoinPoint proceedingJoinPoint, View clickedView) {
	        // Auto-track consumes the click when it reports the view as handled
	        if(AutoTrackViewUtils.onViewClick(clickedView)) {
	            // Returning here skips finishActivity, so the zoom screen stays open for this tap.
	            return null;
	        }

	        finishActivity(listener, clickedView, proceedingJoinPoint);
	        return null;
	    }



	    ImagePageClickListener(ZoomImageActivity.ImagePageAdapter imagePageAdapter) {
	        adapter = imagePageAdapter;
	    }

	    private static final void finishActivity(ImagePageClickListener listener, View view, JoinPoint clickJoinPoint) {
	        // The activity is reached through the adapter's activity field, so the adapter must
	        // still hold its activity when the click arrives.
	        listener.adapter.activity.finish();
	    }
	}
