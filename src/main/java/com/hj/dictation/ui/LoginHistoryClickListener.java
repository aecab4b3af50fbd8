/*
 * Click listener on the history screen that opens the login screen. onClick wraps each click in an
 * AspectJ join point, and aspectOnClick checks it with AutoTrackViewUtils.onViewClick. Only an
 * accepted click starts LoginActivity for a result with a slide-in-from-right transition.
 */
package com.hj.dictation.ui;

import android.content.Intent;
import android.view.View;

import com.hj.dictation.R;
import com.quavivik.account.app.LoginActivity;
import com.quavivik.journalbi.autotrack.aop.OnClickAspect;
import com.quavivik.journalbi.autotrack.popup.AutoTrackViewUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

class LoginHistoryClickListener implements
        View.OnClickListener {
    /**
     * Prepared by the static initializer when the class loads, so every click finds it ready to
     * build a join point from.
     */
    private static JoinPoint.StaticPart joinPoint = null;
    final MyHistoryFragment fragment;

    LoginHistoryClickListener(MyHistoryFragment fragment) {
        this.fragment = fragment;
    }

    private static final void openLoginFromHistory(LoginHistoryClickListener loginHistoryClickListener,View view, JoinPoint clickJoinPoint){
        Intent intent = new Intent(loginHistoryClickListener.fragment.getActivity(), LoginActivity.class);
        // Started through the host activity with request code 1, so the result reaches the
        // activity's onActivityResult, not the fragment's.
        loginHistoryClickListener.fragment.getActivity().startActivityForResult(intent, 1);
        // The transition must come directly after startActivityForResult to apply to this launch.
        loginHistoryClickListener.fragment.getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }
    @Override
    public void onClick(View view) {
        JoinPoint clickJoinPoint = Factory.makeJP(joinPoint, this, this ,view);
        aspectOnClick(this,view,clickJoinPoint, OnClickAspect.getInstance(), (ProceedingJoinPoint)clickJoinPoint,view);
    }
    private static final Object aspectOnClick(LoginHistoryClickListener loginHistoryClickListener,View view, JoinPoint clickJoinPoint,OnClickAspect onClickAspect,ProceedingJoinPoint proceedingJoinPoint, View panel) {
        boolean isFastDoubleClick = AutoTrackViewUtils.onViewClick(panel);
        // Runs the action only when onViewClick returns false; a true result drops the click, and
        // null is returned either way.
        if (!isFastDoubleClick) {
            openLoginFromHistory(loginHistoryClickListener, (View) (new Object[]{panel})[0],proceedingJoinPoint);
        }
        return null;
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("MyHistoryFragment.java",LoginHistoryClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.hj.dictation.ui.MyHistoryFragment$1", "android.view.View", "v", "", "void"), 165);
    }
    static{
        initJoinPoints();
    }
}
