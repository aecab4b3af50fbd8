/*
 * A WeChat send callback tied to one DummyActivity, which registers it on BaseWXEntryActivity just
 * before a WeChat share. onResp maps the response code to a toast text and a ShareManager
 * notification, records failures with a tracker code, clears the static registration, shows the
 * toast and finishes the activity. onReq finishes the activity without notifying anyone.
 */
package com.quavivik.share;

import android.content.Context;

import com.quavivik.common.util.ToastUtils;
import com.quavivik.social.sdk.wx.BaseWXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

class WXShareCallback implements BaseWXEntryActivity.OnSendMessageToWXCallback {
    final DummyActivity activity;

    WXShareCallback(DummyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReq(Context context, SendMessageToWX.Req request) {
        activity.finish();
    }

    @Override
    public void onResp(Context context, SendMessageToWX.Resp response) {
        CharSequence msg;
        // Success and cancel are not tracked. Send failure and unknown codes both give the fail
        // toast with CODE_ERROR; auth denial gives the refused toast with CODE_DENIED; unsupported
        // gives CODE_UNSUPPORTED.
        switch (response.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                // Toast texts use the context passed with the response, while notifications go
                // through ShareManager for the activity.
                msg = ShareManager.getInstance(context).getSuccessToast(context);
                ShareManager.getInstance(activity).notifySuccess(activity.mShareModel, activity.mShareChannel);
                break;
            case BaseResp.ErrCode.ERR_SENT_FAILED:
                msg = ShareManager.getInstance(context).getFailToast(context);
                ShareManager.getInstance(activity).notifyFail(activity.mShareModel, activity.mShareChannel);

                ShareTracker.trackShare(ShareTracker.CODE_ERROR, activity.mShareModel, activity.mShareChannel);
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                msg = ShareManager.getInstance(context).getCancelToast(context);
                ShareManager.getInstance(activity).notifyCancel(activity.mShareModel, activity.mShareChannel);
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                msg = ShareManager.getInstance(context).getRefusedToast(context);
                ShareManager.getInstance(activity).notifyFail(activity.mShareModel, activity.mShareChannel);

                ShareTracker.trackShare(ShareTracker.CODE_DENIED, activity.mShareModel, activity.mShareChannel);
                break;
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                msg = ShareManager.getInstance(context).getNotSupportToast(context);
                ShareManager.getInstance(activity).notifyFail(activity.mShareModel, activity.mShareChannel);

                ShareTracker.trackShare(ShareTracker.CODE_UNSUPPORTED, activity.mShareModel, activity.mShareChannel);
                break;
            default:
                msg = ShareManager.getInstance(context).getFailToast(context);
                ShareManager.getInstance(activity).notifyFail(activity.mShareModel, activity.mShareChannel);

                ShareTracker.trackShare(ShareTracker.CODE_ERROR, activity.mShareModel, activity.mShareChannel);
                break;
        }

        // Clearing the static registration means the slot no longer holds this callback or its
        // activity after the result is handled.
        BaseWXEntryActivity.setOnSendMessageToWXCallback(null);

        ToastUtils.showToast(context, msg);

        // The activity finishes after the toast is queued, so the toast is already requested
        // before the activity closes.
        activity.finish();
    }
}
