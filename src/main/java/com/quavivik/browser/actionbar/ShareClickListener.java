/*
 * Share-button click listener for the action bar. A click first passes the click-tracking check,
 * then a shared loading flag blocks a new share while one is running. The URL comes from the live
 * WebView when the activity is a JSWebViewActivity, otherwise from the one captured at setup.
 * Sharing needs a network connection and hands a ShareLoginCallback to ShareHelper, so the flag is
 * set and cleared around the screenshot share.
 */
package com.quavivik.browser.actionbar;

import android.view.View;

import com.quavivik.acionbar.ActionBarActivity;
import com.quavivik.browser.JSWebViewActivity;
import com.quavivik.browser.util.ShareHelper;
import com.quavivik.common.util.NetworkUtils;
import com.quavivik.common.util.ToastUtils;
import com.quavivik.journalbi.autotrack.aop.OnClickAspect;
import com.quavivik.journalbi.autotrack.popup.AutoTrackViewUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

final class ShareClickListener implements View.OnClickListener
{
    private static JoinPoint.StaticPart onClickStaticPart = null;

    /**
     * Same array instance as the stopTag created in setupShareButton. Element 0 is true while a
     * share is in progress.
     */
    final boolean[] loadingFlag;
    final String shareUrl;
    final ActionBarActivity activity;

    static
    {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("HJActionBarHelper.java", ShareClickListener.class);
        // The join point carries the source name, signature and number written here rather than
        // this class's own name.
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavivik.browser.manager.HJActionBarHelper$2", "android.view.View", "v", "", "void"), 224);
    }

    // 点击事件经自动埋点切面处理
    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
        traceClick(this, v, joinPoint, OnClickAspect.getInstance(), (ProceedingJoinPoint) joinPoint, v);
    }

    private static final Object traceClick(ShareClickListener hJActionBarHelper, View view, JoinPoint joinPoint, OnClickAspect onClickAspect, ProceedingJoinPoint proceedingJoinPoint, View view2) {
        // If onViewClick returns true the share is skipped, and null is always returned.
        if (!AutoTrackViewUtils.onViewClick(view2)) {
            handleShare(hJActionBarHelper, (View) (new Object[]{view2})[0], proceedingJoinPoint);
        }
        return null;
    }

    ShareClickListener(boolean[] stopTag, String currentUrl, ActionBarActivity activity)
    {
        this.loadingFlag = stopTag;
        this.shareUrl = currentUrl;
        this.activity = activity;
    }

    private static final void handleShare(ShareClickListener listener, View v, JoinPoint joinPoint)
    {
        if (!listener.loadingFlag[0])
        {

            String url = listener.shareUrl;

            // The live WebView URL replaces the setup-time URL, which can differ after in-page
            // navigation.
            if (listener.activity instanceof JSWebViewActivity)
            {
                JSWebViewActivity hjWebViewActivity = (JSWebViewActivity) listener.activity;
                if (hjWebViewActivity.getWebView() != null)
                {
                    url = hjWebViewActivity.getWebView().getUrl();
                }
            }

            if (!NetworkUtils.isNetworkConnected(listener.activity))
            {
                ToastUtils.showToast(listener.activity, "没有网络，请检查网络设置");
                return;
            }
            else
            {
                ShareHelper.shareScreenshot(listener.activity, url, new ShareLoginCallback(listener));
            }
        }
    }
}
