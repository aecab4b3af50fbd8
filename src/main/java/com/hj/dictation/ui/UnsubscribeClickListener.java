/*
 * Click handler in a program's long-press dialog that unsubscribes that program locally. onClick
 * wraps each click in an AspectJ join point, and aspectOnClick lets it through only when
 * AutoTrackViewUtils.onViewClick returns false. unsubscribeProgram then does the work: progress
 * dialog, local unsubscribe, list reload, dialog close.
 */
package com.hj.dictation.ui;

import android.view.View;

import com.hj.dictation.R;
import com.hj.dictation.io.provider.SubOrUnsubProgram;
import com.quavivik.journalbi.autotrack.aop.OnClickAspect;
import com.quavivik.journalbi.autotrack.popup.AutoTrackViewUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

class UnsubscribeClickListener implements
		android.view.View.OnClickListener {
	/**
	 * Set by the static initializer at class load, before any click can reach onClick.
	 */
	private static JoinPoint.StaticPart joinPoint = null;
	/**
	 * The dialog wrapper supplies the fragment, the program to drop and the dialog to close.
	 */
	final MyProgramsFragment.ProgramDialog longClickHandler;

	UnsubscribeClickListener(MyProgramsFragment.ProgramDialog longClickHandler) {
		this.longClickHandler = longClickHandler;
	}

    private static final void unsubscribeProgram(UnsubscribeClickListener unsubscribeClickListener,View view, JoinPoint clickJoinPoint){
        // The progress dialog is shown and dismissed around a call made on this same thread, so it
        // closes as soon as localUnSubProgram returns.
        unsubscribeClickListener.longClickHandler.fragment
                .showProgressDialog(R.string.unsub_program,
                        R.string.unsub_program, true);
        SubOrUnsubProgram
                .localUnSubProgram(unsubscribeClickListener.longClickHandler.fragment.getActivity(), unsubscribeClickListener.longClickHandler.program);
        unsubscribeClickListener.longClickHandler.fragment.dismissProgressDialog();
        // Data is reloaded from the database before notifyDataSetChanged, so the adapter redraws
        // from the refreshed list.
        unsubscribeClickListener.longClickHandler.fragment.getDataFromDatabase();
        unsubscribeClickListener.longClickHandler.fragment.mAdapter
                .notifyDataSetChanged();
        // The dialog may be null; it is dismissed only when present, and only after the list has
        // been refreshed.
        if (unsubscribeClickListener.longClickHandler.dialog != null) {
            unsubscribeClickListener.longClickHandler.dialog.dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        JoinPoint clickJoinPoint = Factory.makeJP(joinPoint, this, this ,view);
        aspectOnClick(this,view,clickJoinPoint, OnClickAspect.getInstance(), (ProceedingJoinPoint)clickJoinPoint,view);
    }
    private static final Object aspectOnClick(UnsubscribeClickListener unsubscribeClickListener,View view, JoinPoint clickJoinPoint,OnClickAspect onClickAspect,ProceedingJoinPoint proceedingJoinPoint, View panel) {
        boolean isFastDoubleClick = AutoTrackViewUtils.onViewClick(panel);
        // A true result from onViewClick drops the click, so nothing is unsubscribed; null is
        // returned either way.
        if (!isFastDoubleClick) {
            unsubscribeProgram(unsubscribeClickListener, (View) (new Object[]{panel})[0],proceedingJoinPoint);
        }
        return null;
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("MyProgramsFragment.java",UnsubscribeClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.hj.dictation.ui.MyProgramsFragment$ItemLongClickHander$1", "android.view.View", "v", "", "void"), 549);
    }
    static{
        initJoinPoints();
    }
}
