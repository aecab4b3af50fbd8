/*
 * Fallback used when WeChat is missing: shares the content through ShareManager on the channel
 * matching the scene, then finishes the activity.
 */
package com.quavivik.share.wechat;

import android.app.Activity;

import com.quavivik.share.ShareChannel;
import com.quavivik.share.ShareManager;
import com.quavivik.share.model.ShareContent;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

/**
 * 未安装微信时交给分享管理处理
 */
final class WeChatShareRunnable implements Runnable {

    final int scene;

    final Activity activity;

    final ShareContent content;

    WeChatShareRunnable(int scene, Activity activity, ShareContent content) {
        this.scene = scene;
        this.activity = activity;
        this.content = content;
    }

    @Override
    public void run() {
        // Any scene other than the friend session, including the timeline, maps to the circle
        // channel.
        ShareChannel shareChannel = scene == SendMessageToWX.Req.WXSceneSession ? ShareChannel.CHANNEL_WX_FRIEND : ShareChannel.CHANNEL_WX_CIRCLE;
        ShareManager.getInstance(activity).shareToChannel(activity, content, shareChannel);
        activity.finish();
    }
}
