/*
 * Click listener on the login-required text screen. onClick wraps each click in an AspectJ join
 * point, and aspectOnClick passes it to AutoTrackViewUtils.onViewClick. Only an accepted click
 * opens LoginActivity for a result.
 */
package com.hj.dictation.ui;

import android.content.Intent;
import android.view.View;

import com.quavivik.account.app.LoginActivity;
import com.quavivik.journalbi.autotrack.aop.OnClickAspect;
import com.quavivik.journalbi.autotrack.popup.AutoTrackViewUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

class LoginClickListener implements View.OnClickListener {

	/**
	 * Assigned by the static initializer at class load, so it is set before any onClick builds a
	 * join point from it.
	 */
	private static JoinPoint.StaticPart joinPoint = null;
	final TextContentNeedLoginFragment fragment;

	LoginClickListener(TextContentNeedLoginFragment fragment) {
		this.fragment = fragment;
	}

    private static final void openLoginActivity(LoginClickListener loginClickListener,View view, JoinPoint clickJoinPoint){
        Intent intent = new Intent(loginClickListener.fragment.getActivity(), LoginActivity.class);
        // Started from the host activity rather than the fragment, with request code 1, so the
        // result is delivered to the activity's onActivityResult.
        loginClickListener.fragment.getActivity().startActivityForResult(intent, 1);
    }

    @Override
    public void onClick(View view) {
        JoinPoint clickJoinPoint = Factory.makeJP(joinPoint, this, this ,view);
        aspectOnClick(this,view,clickJoinPoint, OnClickAspect.getInstance(), (ProceedingJoinPoint)clickJoinPoint,view);
    }
    private static final Object aspectOnClick(LoginClickListener loginClickListener,View view, JoinPoint clickJoinPoint,OnClickAspect onClickAspect,ProceedingJoinPoint proceedingJoinPoint, View panel) {
        boolean isFastDoubleClick = AutoTrackViewUtils.onViewClick(panel);
        // onViewClick returning true drops the click, and no login screen opens; null is returned
        // in both cases.
        if (!isFastDoubleClick) {
            openLoginActivity(loginClickListener, (View) (new Object[]{panel})[0],proceedingJoinPoint);
        }
        return null;
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("TextContentNeedLoginFragment.java",LoginClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.hj.dictation.ui.TextContentNeedLoginFragment$1", "android.view.View", "v", "", "void"), 44);
    }
    static{
        initJoinPoints();
    }
}
