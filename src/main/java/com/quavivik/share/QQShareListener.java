/*
 * A QQ SDK listener bound to one DummyActivity. Each outcome reports to ShareManager with the
 * activity's current content and channel, shows the matching toast and finishes the activity;
 * errors are also sent to ShareTracker with CODE_ERROR, while success and cancel are not tracked.
 */
package com.quavivik.share;

import com.quavivik.common.util.LogUtil;
import com.quavivik.common.util.ToastUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class QQShareListener implements IUiListener {
    final DummyActivity activity;

    QQShareListener(DummyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Object response) {
        LogUtil.info("devuser", "qq onComplete");
        // Notification comes before the toast and finish, so ShareManager listeners run while the
        // activity is still alive.
        ShareManager.getInstance(activity).notifySuccess(activity.mShareModel, activity.mShareChannel);
        ToastUtils.showToast(activity, ShareManager.getInstance(activity).getSuccessToast(activity));
        activity.finish();
    }

    @Override
    public void onError(UiError e) {
        LogUtil.info("devuser", "qq onError");
        ShareManager.getInstance(activity).notifyFail(activity.mShareModel, activity.mShareChannel);
        ToastUtils.showToast(activity, ShareManager.getInstance(activity).getFailToast(activity));

        // Only the error path records an analytics event for QQ.
        ShareTracker.trackShare(ShareTracker.CODE_ERROR, activity.mShareModel, activity.mShareChannel);
        activity.finish();
    }

    @Override
    public void onCancel() {
        LogUtil.info("devuser", "qq onCancel");
        ShareManager.getInstance(activity).notifyCancel(activity.mShareModel, activity.mShareChannel);
        ToastUtils.showToast(activity, ShareManager.getInstance(activity).getCancelToast(activity));
        activity.finish();
    }
}
