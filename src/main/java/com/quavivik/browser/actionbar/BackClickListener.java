/*
 * Back-button click listener for the action bar. Each click first goes through the click-tracking
 * aspect, and handleBack runs only when AutoTrackViewUtils does not consume it. handleBack either
 * finishes the activity or delegates to ActionBarHelper.goBack with the page config and WebView
 * captured at setup.
 */
package com.quavivik.browser.actionbar;

import android.view.View;
import android.webkit.WebView;

import com.quavivik.acionbar.ActionBarActivity;
import com.quavivik.browser.WebActivityConfig;
import com.quavivik.journalbi.autotrack.aop.OnClickAspect;
import com.quavivik.journalbi.autotrack.popup.AutoTrackViewUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

class BackClickListener implements View.OnClickListener
{
    /**
     * Built once in the static initializer and reused for every click's join point.
     */
    private static JoinPoint.StaticPart onClickStaticPart = null;

    final ActionBarHelper navigator;
    final WebActivityConfig browserConfig;
    final ActionBarActivity activity;
    final WebView webView;

    static
    {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("HJActionBarHelper.java", BackClickListener.class);
        // The join point carries the source name, signature and number written here, not this
        // class's name.
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavivik.browser.manager.HJActionBarHelper$1", "android.view.View", "v", "", "void"), 57);
    }

    // 点击事件经自动埋点切面处理
    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
        traceClick(this, v, joinPoint, OnClickAspect.getInstance(), (ProceedingJoinPoint) joinPoint, v);
    }

    private static final Object traceClick(BackClickListener hJActionBarHelper, View view, JoinPoint joinPoint, OnClickAspect onClickAspect, ProceedingJoinPoint proceedingJoinPoint, View view2) {
        // A true result from onViewClick suppresses the back action entirely, and the method
        // always returns null.
        if (!AutoTrackViewUtils.onViewClick(view2)) {
            handleBack(hJActionBarHelper, (View) (new Object[]{view2})[0], proceedingJoinPoint);
        }
        return null;
    }

    BackClickListener(ActionBarHelper navigator, WebActivityConfig browserConfig, ActionBarActivity activity, WebView webView)
    {
        this.navigator = navigator;
        this.browserConfig = browserConfig;
        this.activity = activity;
        this.webView = webView;
    }

    private static final void handleBack(BackClickListener listener, View v, JoinPoint joinPoint)
    {
        // isFinishOnBack closes the activity without looking at WebView history.
        if (listener.browserConfig.isFinishOnBack())
        {
            listener.activity.finish();
        }
        else
        {
            listener.navigator.goBack(listener.activity, listener.webView, listener.browserConfig);
        }
    }
}
