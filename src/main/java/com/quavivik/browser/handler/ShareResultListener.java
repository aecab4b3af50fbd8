/*
 * Reports share outcomes to the page: success and failure each build a JSON reply with a localized
 * message and the platform name, sent to the stored callback name through the stored bridge. Start
 * and cancel do nothing, so a cancelled share gets no reply.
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

class ShareResultListener extends ShareManager.ShareCallbackAdapter {
    /**
     * Captured at construction: context supplies the message strings, while jsCallback and
     * callBack route the reply; owner is not read here.
     */
    final ShareProcessor owner;
    final Context context;
    final JSCallback jsCallback;
    final String callBack;

    ShareResultListener(ShareProcessor owner, Context context, JSCallback jsCallback, String callBack) {
        super();
        this.owner = owner;
        this.context = context;
        this.jsCallback = jsCallback;
        this.callBack = callBack;
    }

    @Override
    public void onStart(ShareContent content, ShareChannel shareChannel) {
    }

    @Override
    public void onSuccess(ShareContent content, ShareChannel shareChannel) {
        String result;
        result = JSONUtil.getInstance().addStatus(JSEvent.STATUS_SUCCESS)
                .addMessage(context.getString(R.string.share_success))
                .addExtraData("platform", SharePlatformProcessor.getPlatformName(shareChannel.getValue()))
                .build();
        JSEvent.callJSMethod(jsCallback, callBack, result);
    }

    @Override
    public void onFailure(ShareContent content, ShareChannel shareChannel) {
        String result;
        // Same shape as the success reply, differing only in status and message.
        result = JSONUtil.getInstance().addStatus(JSEvent.STATUS_FAIL)
                .addMessage(context.getString(R.string.share_fail))
                .addExtraData("platform", SharePlatformProcessor.getPlatformName(shareChannel.getValue()))
                .build();
        JSEvent.callJSMethod(jsCallback, callBack, result);
    }

    @Override
    public void onCancel(ShareContent content, ShareChannel shareChannel) {

    }
}
