/*
 * Click listener on the guide screen that moves on to the main activity. onClick wraps each click
 * in an AspectJ join point, and aspectOnClick filters it through AutoTrackViewUtils.onViewClick.
 * Only an accepted click starts MainActivity with a slide-left transition and finishes the guide
 * activity.
 */
package com.hj.dictation.ui;

import android.content.Intent;
import android.view.View;

import com.hj.dictation.R;
import com.quavivik.journalbi.autotrack.aop.OnClickAspect;
import com.quavivik.journalbi.autotrack.popup.AutoTrackViewUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

class GuideViewClickListener implements
		View.OnClickListener {

	/**
	 * Set once by the static initializer when the class loads, so it is ready before the first
	 * click; every join point in onClick is built from it.
	 */
	private static JoinPoint.StaticPart joinPoint = null;
	final GuideViewFragment fragment;

	GuideViewClickListener(GuideViewFragment fragment) {
		this.fragment = fragment;
	}

    private static final void openMainActivity(GuideViewClickListener guideViewClickListener, View view,JoinPoint clickJoinPoint) {
        Intent intent = new Intent(guideViewClickListener.fragment.getActivity(),
                MainActivity.class);
        guideViewClickListener.fragment.startActivity(intent);
        // The transition has to follow startActivity directly to apply to this switch. finish then
        // removes the guide activity, so Back from the main screen does not return to it.
        guideViewClickListener.fragment.getActivity().overridePendingTransition(R.anim.push_left_in,
                R.anim.push_left_out);
        guideViewClickListener.fragment.getActivity().finish();
    }

    @Override
    public void onClick(View view) {
        JoinPoint clickJoinPoint = Factory.makeJP(joinPoint, this, this ,view);
        aspectOnClick(this,view,clickJoinPoint, OnClickAspect.getInstance(), (ProceedingJoinPoint)clickJoinPoint,view);
    }
    private static final Object aspectOnClick(GuideViewClickListener guideViewClickListener,View view, JoinPoint clickJoinPoint,OnClickAspect onClickAspect,ProceedingJoinPoint proceedingJoinPoint, View panel) {
        boolean isFastDoubleClick = AutoTrackViewUtils.onViewClick(panel);
        // A true result from onViewClick drops the click without opening anything; aspectOnClick
        // returns null either way.
        if (!isFastDoubleClick) {
            openMainActivity(guideViewClickListener, (View) (new Object[]{panel})[0],proceedingJoinPoint);
        }
        return null;
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("GuideViewFragment.java",GuideViewClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.hj.dictation.ui.GuideViewFragment$1", "android.view.View", "view", "", "void"), 69);
    }
    static{
        initJoinPoints();
    }
}
