/*
 * Turns share outcomes from ShareManager into replies for the JS method of the request that
 * started the share. SharePlatformProcessor installs it after starting a share. Success and
 * failure send the matching status and text along with the platform name from the channel value,
 * and handleStart sends a no-client failure. Starting and cancelling send nothing, so a page may
 * get no reply for a cancelled share.
 */
package com.quavivik.browser.handler;

import android.content.Context;

import com.quavivik.commbrowser.R;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.share.ShareChannel;
import com.quavivik.share.ShareManager;
import com.quavivik.share.model.ShareContent;

class SharePlatformResultCallback extends ShareManager.ShareCallbackAdapter {
    /**
     * All four values are fixed when the callback is created, so every reply goes to the JS method
     * and callback of the request that installed it.
     */
    final SharePlatformProcessor owner;
    final Context context;
    final JSCallback callback;
    final String jsMethodName;

    SharePlatformResultCallback(SharePlatformProcessor owner, Context context,
                                JSCallback callback, String jsMethodName) {
        this.owner = owner;
        this.context = context;
        this.callback = callback;
        this.jsMethodName = jsMethodName;
    }

    /**
     * Intentionally empty. No reply is sent when a share begins.
     */
    @Override
    public void onStart(ShareContent content, ShareChannel target) {
    }

    @Override
    public void onSuccess(ShareContent content, ShareChannel target) {
        // The platform field is derived from the channel value. For example, channel value 5 is
        // reported as "WXCircle", and an unknown value is reported as "".
        String resultJson = JSONUtil.getInstance()
                .addStatus(JSEvent.STATUS_SUCCESS)
                .addMessage(context.getString(R.string.share_success))
                .addExtraData("platform", SharePlatformProcessor.getPlatformName(target.getValue()))
                .build();

        JSEvent.callJSMethod(callback, jsMethodName, resultJson);
    }

    /**
     * Cancel sends nothing, so the page's JS method is not called for a cancelled share.
     */
    @Override
    public void onCancel(ShareContent content, ShareChannel target) {
    }

    @Override
    public void onFailure(ShareContent content, ShareChannel target) {
        String resultJson = JSONUtil.getInstance()
                .addStatus(JSEvent.STATUS_FAIL)
                .addMessage(context.getString(R.string.share_fail))
                .addExtraData("platform", SharePlatformProcessor.getPlatformName(target.getValue()))
                .build();

        JSEvent.callJSMethod(callback, jsMethodName, resultJson);
    }

    /**
     * Always reports failure, with text chosen by getNoClientMessage from the channel value. For
     * example, value 3 gives the Weibo no-client text and platform "SinaWeibo". It uses the
     * context passed in rather than the captured one, and a null argument yields an empty message.
     */
    @Override
    public void handleStart(Context context, ShareContent shareContent,
                            ShareChannel shareChannel) {
        String message = SharePlatformProcessor.getNoClientMessage(context, shareChannel.getValue());
        String resultJson = JSONUtil.getInstance()
                .addStatus(JSEvent.STATUS_FAIL)
                .addMessage(message)
                .addExtraData("platform", SharePlatformProcessor.getPlatformName(shareChannel.getValue()))
                .build();
        JSEvent.callJSMethod(callback, jsMethodName, resultJson);

    }
}
