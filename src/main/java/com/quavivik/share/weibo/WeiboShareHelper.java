/*
 * Starts a Weibo share by running a task that builds a WeiboMultiMessage and sends it through the
 * given WbShareHandler. buildWebpageObject supplies the webpage part of that message to the task.
 * Unlike the QQ and WeChat helpers, this one performs no installed-app check.
 */
package com.quavivik.share.weibo;

import android.app.Activity;
import android.text.TextUtils;

import com.quavivik.common.thread.TaskExecutor;
import com.quavivik.share.ShareManager;
import com.quavivik.share.ShareUtils;
import com.quavivik.share.model.ShareContent;
import com.sina.weibo.sdk.api.BaseMediaObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.sina.weibo.sdk.utils.Utility;

/**
 * 微博分享
 */
public class WeiboShareHelper {

    private static final int THUMB_SIZE = 240;

    public static void shareToWeibo(Activity activity, WbShareHandler weiboShareApi, ShareContent content) {
        shareWithTask(activity, weiboShareApi, content);
    }

    /**
     * Returns null when there is neither a link nor any media, in which case the message has no
     * webpage object. Otherwise it fills the title and description, a default text made of title
     * and description joined by a space (only description "d" gives " d"), and a 240 by 240
     * thumbnail.
     */
    static BaseMediaObject buildWebpageObject(Activity activity, ShareContent shareContent) {
        WebpageObject webpageObject = null;

        if (!TextUtils.isEmpty(shareContent.link) || shareContent.shareMedia != null) {
            webpageObject = new WebpageObject();
            // 用于唯一标识一个Object。
            webpageObject.identify = Utility.generateGUID();
            webpageObject.title = shareContent.shareTitle;
            webpageObject.description = shareContent.description;
            webpageObject.defaultText = (TextUtils.isEmpty(shareContent.shareTitle) ? "" : shareContent.shareTitle) + " "
                    + (TextUtils.isEmpty(shareContent.description) ? "" : shareContent.description);

            // Writes the default image into the content itself. The task reads imageUrl afterwards
            // and skips the image object when it equals this default path.
            if (TextUtils.isEmpty(shareContent.imageUrl)) {
                shareContent.imageUrl = ShareManager.shareImagePath;
            }

            // 缩略图
            webpageObject.thumbData = ShareUtils.getMiniThumbnail(activity, shareContent, THUMB_SIZE, THUMB_SIZE);
            // 设置网页地址
            webpageObject.actionUrl = shareContent.shareMedia == null ? shareContent.link : shareContent.shareMedia.url;
        }

        return webpageObject;
    }

    private static void shareWithTask(Activity activity, WbShareHandler weiboShareApi, ShareContent shareContent) {
        TaskExecutor.executeDeprecated(new WeiboShareTask(shareContent, activity, weiboShareApi, shareContent));
    }

}
