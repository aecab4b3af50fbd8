/*
 * Runs on demand to show the image-error toast text supplied by ShareManager and to record a share
 * event with the image-error code, the stored content and a null channel.
 */
package com.quavivik.share;

import android.app.Activity;

import com.quavivik.common.util.ToastUtils;
import com.quavivik.share.model.ShareContent;

final class DelayedShareResultRunnable implements Runnable
{
    final Activity activity;
    final ShareContent shareModel;

    DelayedShareResultRunnable(Activity activity, ShareContent shareModel)
    {
        this.activity = activity;
        this.shareModel = shareModel;
    }

    @Override
    public void run()
    {
        // The toast text is fetched from ShareManager at run time rather than when the runnable is
        // built, so it reflects whatever ShareManager returns when this runs.
        ToastUtils.showToast(activity, ShareManager.getInstance(activity).getImgErrorToast(activity));
        ShareTracker.trackShare(ShareTracker.CODE_IMAGE_ERROR, shareModel, null);
    }
}
