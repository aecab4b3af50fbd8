/*
 * Builds a Weibo multi-message in the background hook and shares it in the foreground hook through
 * the handler given at construction. The message may carry a webpage object, a text object and an
 * image object, each added independently. A failure while sending is reported to ShareManager as a
 * cancel, shown as a fail toast and tracked as an error event, and the activity is finished.
 */
package com.quavivik.share.weibo;

import android.app.Activity;
import android.text.TextUtils;

import com.quavivik.common.thread.TaskExecutor;
import com.quavivik.common.util.ToastUtils;
import com.quavivik.share.ShareChannel;
import com.quavivik.share.ShareManager;
import com.quavivik.share.ShareTracker;
import com.quavivik.share.ShareUtils;
import com.quavivik.share.model.ShareContent;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.sina.weibo.sdk.utils.Utility;

/**
 * 微博分享异步任务
 */
final class WeiboShareTask extends TaskExecutor.DeprecatedTask {

    final Activity activity;

    final WbShareHandler shareApi;

    final ShareContent content;

    WeiboShareTask(ShareContent content, Activity activity, WbShareHandler shareApi, ShareContent shareContent) {
        super(content);
        this.activity = activity;
        this.shareApi = shareApi;
        this.content = shareContent;
    }

    @Override
    protected Object onDoInBackground(Object param) {
        return buildWeiboMessage((ShareContent) param);
    }

    @Override
    protected void onPostExecuteForeground(Object result) {
        sendWeiboMessage((WeiboMultiMessage) result);
    }

    /**
     * Resolves the image path first and then builds the webpage part, which may replace an empty
     * imageUrl with the default image path. That order is why the image check below compares
     * against the default path.
     */
    protected WeiboMultiMessage buildWeiboMessage(ShareContent content) {
        content.imageUrl = ShareUtils.resolveLocalPath(activity, content.imageUrl);
        WeiboMultiMessage requestMessage = new WeiboMultiMessage();
        requestMessage.mediaObject = WeiboShareHelper.buildWebpageObject(activity, content);

        // 文本
        if (!TextUtils.isEmpty(content.shareTitle) && !TextUtils.isEmpty(content.description)) {
            // 初始化 TextObject
            TextObject textObject = new TextObject();
            // 用于唯一标识一个Object。
            textObject.identify = Utility.generateGUID();
            // The text object is added only when title and description are both set. Its text is
            // title, space, description, space, so title "T" and description "d" give "T d ".
            textObject.title = content.shareTitle;
            textObject.description = content.description;

            if (!TextUtils.isEmpty(content.link)) {
                textObject.actionUrl = content.link;
            }

            StringBuilder builder = new StringBuilder();
            builder.append(content.shareTitle).append(" ").append(content.description).append(" ");
            textObject.text = builder.toString();
            requestMessage.textObject = textObject;
        }

        // 图片
        if (!TextUtils.isEmpty(content.imageUrl) && !content.imageUrl.equals(ShareManager.shareImagePath)) {
            // A default image is never attached as a full image; a real one is loaded scaled
            // within 1024 by 1024 bounds.
            ImageObject imageObject = new ImageObject();

            // 用于唯一标识一个Object。
            imageObject.identify = Utility.generateGUID();
            imageObject.title = TextUtils.isEmpty(content.shareTitle) ? "" : content.shareTitle;
            imageObject.description = TextUtils.isEmpty(content.description) ? "" : content.description;
            imageObject.actionUrl = content.link;
            imageObject.setImageObject(ShareUtils.loadImageScaled(activity, content.imageUrl, 1024, 1024));
            requestMessage.imageObject = imageObject;
        }

        return requestMessage;
    }

    protected void sendWeiboMessage(WeiboMultiMessage message) {
        try {
            shareApi.shareMessage(message, false);
        } catch (Throwable t) {
            // Catching any Throwable means that even an error thrown while sending ends in a
            // cancel notice and a finished activity, rather than leaving the activity open.
            ShareManager.getInstance(activity).notifyCancel(content, ShareChannel.CHANNEL_SINA_WEIBO);
            ToastUtils.showToast(activity, ShareManager.getInstance(activity).getFailToast(activity));
            ShareTracker.trackEvent(ShareTracker.CODE_ERROR, t.toString());
            activity.finish();
        }
    }
}
