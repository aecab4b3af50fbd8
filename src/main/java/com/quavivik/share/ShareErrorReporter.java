/*
 * Runnable posted to the UI thread by ShareUtils.loadImageScaled when no image could be loaded; it
 * shows ShareManager's image-error toast and records an image-error tracking event for the URL.
 */
package com.quavivik.share;

import android.content.Context;

import com.quavivik.common.util.ToastUtils;

final class ShareErrorReporter implements Runnable
{
    final Context context;
    final String url;

    ShareErrorReporter(Context context, String url)
    {
        this.context = context;
        this.url = url;
    }

    @Override
    public void run()
    {
        ToastUtils.showToast(this.context, ShareManager.getInstance(this.context).getImgErrorToast(this.context));
        ShareTracker.trackEvent(ShareTracker.CODE_IMAGE_ERROR, this.url);
    }

}
