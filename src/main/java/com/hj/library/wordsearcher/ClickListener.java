/*
 * Handles a click on the word-search popup. onClick builds a join point from the static part
 * prepared when the class loads, then passes it to onClickAdvice. onClickAdvice asks
 * AutoTrackViewUtils.onViewClick about the clicked view. Only when that returns false does it
 * dismiss the popup and post message code 123 to the view's handler, which SearchHandler checks
 * for before opening the dictionary.
 */
package com.hj.library.wordsearcher;

import android.os.Message;
import android.view.View;

import com.quavivik.journalbi.autotrack.aop.OnClickAspect;
import com.quavivik.journalbi.autotrack.popup.AutoTrackViewUtils;

class ClickListener implements View.OnClickListener{
    final WordSearchTextView searchView;
    ClickListener(WordSearchTextView view) {
        this.searchView =view;
    }

    // Dismisses the popup and asks the handler to look up the selected word
    private static final  void sendDismissMessage(ClickListener listener, View v, org.aspectj.lang.JoinPoint joinPoint){

        listener.searchView.popupWindow.dismiss();
        // The what value 123 must equal the code SearchHandler.handleMessage compares against, or
        // the lookup never runs.
        Message msg = new Message();
        msg.what = 123;
        listener.searchView.handler.sendMessage(msg);
    }

    private static final    Object onClickAdvice(ClickListener listener, View v, org.aspectj.lang.JoinPoint joinPoint, OnClickAspect aspect, org.aspectj.lang.ProceedingJoinPoint methodSignature, View target){
        if (!AutoTrackViewUtils.onViewClick(target)){
            sendDismissMessage(listener, (View) (new Object[]{target})[0], methodSignature);
        }
        // The result is null in every case, and onClick ignores it.
        return null;
    }

    private  static org.aspectj.lang.JoinPoint.StaticPart clickJoinPoint =null;

    static {
        // clickJoinPoint is built when the class loads, so it is set before any onClick call reads
        // it.
        initJoinPoints();
    }

    private static   void initJoinPoints(){

        org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("WordSearchTextView.java",ClickListener.class);

        clickJoinPoint = factory.makeSJP("method-execution",factory.makeMethodSig("1", "onClick", "com.hj.library.wordsearcher.WordSearchTextView$3", "android.view.View", "v", "", "void"), 325);
    }

    @Override
    public void onClick(android.view.View v) {
        org.aspectj.lang.JoinPoint joinPoint = org.aspectj.runtime.reflect.Factory.makeJP(clickJoinPoint,this,this,v);
        onClickAdvice(this, v, joinPoint, OnClickAspect.getInstance(), (org.aspectj.lang.ProceedingJoinPoint) joinPoint,v);

    }
}
