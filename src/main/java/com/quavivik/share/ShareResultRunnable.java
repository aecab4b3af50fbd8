/*
 * Shows the image-error toast from ShareManager and records a share event with the image-error
 * code and a null channel when run, with the same steps as DelayedShareResultRunnable.
 */
package com.quavivik.share;

import android.app.Activity;

import com.quavivik.common.util.ToastUtils;
import com.quavivik.share.model.ShareContent;

final class ShareResultRunnable implements Runnable
{
    final Activity activity;
    final ShareContent shareModel;

    ShareResultRunnable(Activity activity, ShareContent shareModel)
    {
        this.activity = activity;
        this.shareModel = shareModel;
    }

    @Override
    public void run()
    {
        ToastUtils.showToast(activity, ShareManager.getInstance(activity).getImgErrorToast(activity));
        ShareTracker.trackShare(ShareTracker.CODE_IMAGE_ERROR, shareModel, null);
    }
}
