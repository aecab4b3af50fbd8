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
    private static final  void sendDismissMessage(ClickListener listener, View v, org.a.b.c_2 joinPoint){

        listener.searchView.popupWindow.dismiss();
        Message msg = new Message();
        msg.what = 123;
        listener.searchView.handler.sendMessage(msg);
    }

    /**
     * Dismisses and sends the lookup message only when AutoTrackViewUtils.onViewClick returns
     * false; always returns null.
     */
    private static final    Object onClickAdvice(ClickListener listener, View v, org.a.b.c_2 joinPoint, OnClickAspect aspect, org.a.b.e methodSignature, View target){
        if (!AutoTrackViewUtils.onViewClick(target)){
            // Passes target on as the clicked view.
            sendDismissMessage(listener, (View) (new Object[]{target})[0], methodSignature);
        }
        return null;
    }

    /**
     * Set once by the static initializer, before any onClick can use it.
     */
    private  static org.a.b.c_2.b_2 clickJoinPoint =null;

    static {
        initJoinPoints();
    }

    private static   void initJoinPoints(){

        org.a.c.b.e factory = new org.a.c.b.e("WordSearchTextView.java",ClickListener.class);

        clickJoinPoint = factory.a("method-execution",factory.a("1", "onClick", "com.hj.library.wordsearcher.WordSearchTextView$3", "android.view.View", "v", "", "void"), 325);
    }

    @Override
    public void onClick(android.view.View v) {
        // A new value is built from the static field for every click.
        org.a.b.c_2 joinPoint = org.a.c.b.e.a(clickJoinPoint,this,this,v);
        onClickAdvice(this, v, joinPoint, OnClickAspect.getInstance(), (org.a.b.e) joinPoint,v);

    }
}
