/*
 * A Weibo share callback tied to one DummyActivity, reached when the activity passes a returned
 * intent to its WbShareHandler. Each outcome notifies ShareManager with the fixed Weibo channel
 * and the activity's content, shows the matching toast and finishes the activity.
 */
package com.quavivik.share;

import com.quavivik.common.util.ToastUtils;
import com.sina.weibo.sdk.share.WbShareCallback;

class WeiboShareCallback implements WbShareCallback {
    final DummyActivity activity;

    WeiboShareCallback(DummyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onWbShareSuccess() {
        ShareManager.getInstance(activity).notifySuccess(activity.mShareModel, ShareChannel.CHANNEL_SINA_WEIBO);
        ToastUtils.showToast(activity, ShareManager.getInstance(activity).getSuccessToast(activity));
        activity.finish();
    }

    @Override
    public void onWbShareCancel() {
        ShareManager.getInstance(activity).notifyCancel(activity.mShareModel, ShareChannel.CHANNEL_SINA_WEIBO);
        ToastUtils.showToast(activity, ShareManager.getInstance(activity).getCancelToast(activity));
        activity.finish();
    }

    @Override
    public void onWbShareFail() {
        ShareManager.getInstance(activity).notifyFail(activity.mShareModel, ShareChannel.CHANNEL_SINA_WEIBO);
        ToastUtils.showToast(activity, ShareManager.getInstance(activity).getFailToast(activity));

        // Only the failure path records an analytics event, passing the channel stored on the
        // activity.
        ShareTracker.trackShare(ShareTracker.CODE_ERROR, activity.mShareModel, activity.mShareChannel);
        activity.finish();
    }
}
