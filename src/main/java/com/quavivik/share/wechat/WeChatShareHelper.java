/*
 * Routes a WeChat share to either the friend session scene or the timeline scene. When the WeChat
 * app is installed, a background task builds and sends the request. Otherwise a runnable posted to
 * the UI thread hands the content to ShareManager and finishes the activity.
 */
package com.quavivik.share.wechat;

import android.app.Activity;

import com.quavivik.common.thread.TaskExecutor;
import com.quavivik.share.model.ShareContent;
import com.quavivik.social.sdk.SocialSdk;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

public class WeChatShareHelper {

    /**
     * 分享至微信好友
     */
    public static void shareToWeChatFriend(Activity activity, ShareContent shareContent) {
        shareInternal(activity, shareContent, SendMessageToWX.Req.WXSceneSession);
    }

    /**
     * 分享至微信朋友圈
     */
    public static void shareToWeChatCircle(Activity activity, ShareContent shareContent) {
        shareInternal(activity, shareContent, SendMessageToWX.Req.WXSceneTimeline);
    }

    /**
     * Returns whether WeChat is installed, which is also whether a share task was started.
     */
    private static boolean shareInternal(Activity activity, ShareContent shareContent, int scene) {
        boolean isWxInstalled = SocialSdk.isWxInstalled(activity);

        if (isWxInstalled) {
            TaskExecutor.executeDeprecated(new WeChatShareTask(shareContent, activity, scene));
        } else {
            activity.runOnUiThread(new WeChatShareRunnable(scene, activity, shareContent));
        }

        return isWxInstalled;
    }


    private static final int THUMB_SIZE_SMALL = 480;

    private static final int THUMB_SIZE_LARGE = 500;

    /**
     * 生成唯一标识
     */
    static String generateTransaction(final String tag) {
        // Appends the current milliseconds to the tag, so "img" gives "img" followed by the time.
        // A null tag yields the time alone.
        return tag == null ? String.valueOf(System.currentTimeMillis()) : (tag + System.currentTimeMillis());
    }
}
