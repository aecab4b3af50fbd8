/*
 * Turns ShareContent into a WeChat SendMessageToWX request in the background hook and sends it
 * through the WeChat API in the foreground hook. The build picks one media object. It chooses by
 * media type when media is set, and otherwise by which of link, title, description and image are
 * filled. It then adds the title, the description, a thumbnail and a transaction id built from the
 * chosen type. The content's imageUrl is rewritten, first to the resolved path and possibly later
 * to the default image.
 */
package com.quavivik.share.wechat;

import android.app.Activity;
import android.text.TextUtils;

import com.quavivik.common.thread.TaskExecutor;
import com.quavivik.share.ShareManager;
import com.quavivik.share.ShareUtils;
import com.quavivik.share.model.ShareContent;
import com.quavivik.share.model.VideoMedia;
import com.quavivik.share.model.WebpageMedia;
import com.quavivik.social.sdk.SocialSdk;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXMusicObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

/**
 * 微信分享异步任务
 */
final class WeChatShareTask extends TaskExecutor.DeprecatedTask {

    final Activity activity;

    final int scene;

    WeChatShareTask(ShareContent content, Activity activity, int scene) {
        super(content);
        this.activity = activity;
        this.scene = scene;
    }

    @Override
    protected Object onDoInBackground(Object param) {
        return buildWeChatRequest((ShareContent) param);
    }

    @Override
    protected void onPostExecuteForeground(Object result) {
        sendWeChatRequest((SendMessageToWX.Req) result);
    }

    /**
     * Media type takes precedence over every text field: mini program, webpage and video media
     * each map to their own object.
     */
    protected SendMessageToWX.Req buildWeChatRequest(ShareContent content) {
        content.imageUrl = ShareUtils.resolveLocalPath(activity, content.imageUrl);
        WXMediaMessage wxMediaMessage = new WXMediaMessage();
        WXMediaMessage.IMediaObject mediaObject;
        String type;

        if (content.shareMedia instanceof MiniProgramMedia) {
            MiniProgramMedia miniProgramMedia = (MiniProgramMedia) content.shareMedia;
            WXMiniProgramObject miniProgramObject = new WXMiniProgramObject();
            miniProgramObject.webpageUrl = miniProgramMedia.webpageUrl;
            miniProgramObject.miniprogramType = miniProgramMedia.miniProgramType;
            miniProgramObject.path = miniProgramMedia.path;
            miniProgramObject.userName = miniProgramMedia.userName;

            type = "miniprogram";
            mediaObject = miniProgramObject;
        } else if (content.shareMedia instanceof WebpageMedia) {
            WXWebpageObject webpage = new WXWebpageObject();
            type = "webpage";
            webpage.webpageUrl = ((WebpageMedia) content.shareMedia).url;
            mediaObject = webpage;
        } else if (content.shareMedia instanceof VideoMedia) {
            WXVideoObject video = new WXVideoObject();
            type = "video";
            video.videoUrl = ((VideoMedia) content.shareMedia).url;
            // The same url serves as both the normal and the low-band video address.
            video.videoLowBandUrl = ((VideoMedia) content.shareMedia).url;
            mediaObject = video;
        } else {
            // Without media, a non-empty link always makes a webpage share, whatever the image is.
            if (!TextUtils.isEmpty(content.link)) {
                type = "webpage";
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = content.link;
                mediaObject = webpage;
            } else if (TextUtils.isEmpty(content.shareTitle) && TextUtils.isEmpty(content.description) && !TextUtils.isEmpty(content.imageUrl)) {
                // 本地图片按图片分享
                if (ShareUtils.isAbsolutePath(content.imageUrl)) {
                    // Reached with no link, title or description and an absolute image path, such
                    // as only imageUrl "/sdcard/a.jpg". The file itself is sent as the image.
                    type = "img";
                    WXImageObject image = new WXImageObject();
                    image.imagePath = content.imageUrl;
                    mediaObject = image;
                } else {
                // 其余图片地址按网页分享
                    type = "webpage";
                    // A non-absolute image address, such as a network url, is shared as a webpage
                    // that points at the image.
                    WXWebpageObject webpage = new WXWebpageObject();
                    webpage.webpageUrl = content.imageUrl;
                    mediaObject = webpage;
                }
            } else if (TextUtils.isEmpty(content.shareTitle) || TextUtils.isEmpty(content.description) || TextUtils.isEmpty(content.imageUrl)) {
                // Reached when at least one of title, description and image is empty. For example,
                // title "Hi" alone gives the text "Hi", while description "d" alone gives the app
                // name followed by " d ".
                type = "text";
                WXTextObject text = new WXTextObject();
                StringBuilder builder = new StringBuilder();
                builder.append("");

                if (!TextUtils.isEmpty(content.shareTitle)) {
                    builder.append(content.shareTitle);
                } else {
                    builder.append(ShareManager.appName);
                }

                if (!TextUtils.isEmpty(content.description)) {
                    builder.append(" ").append(content.description).append(" ");
                }

                text.text = builder.toString();
                mediaObject = text;
            } else {
                // Reached when title, description and image are all set but there is no link and
                // no media, so the default share url becomes the webpage.
                type = "webpage";
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = ShareManager.defaultShareUrl;
                mediaObject = webpage;
            }
        }

        boolean isImg = type.equals("img");
        wxMediaMessage.mediaObject = mediaObject;
        wxMediaMessage.title = TextUtils.isEmpty(content.shareTitle) ? ShareManager.appName : content.shareTitle;
        wxMediaMessage.description = content.description;

        // Only webpage, video and music objects receive the default image as thumbnail when no
        // image is set. Text and mini program shares without an image carry no thumbnail.
        if (TextUtils.isEmpty(content.imageUrl) && (mediaObject instanceof WXWebpageObject || mediaObject instanceof WXVideoObject || mediaObject instanceof WXMusicObject)) {
            content.imageUrl = ShareManager.shareImagePath;
        }

        if (!TextUtils.isEmpty(content.imageUrl)) {
            // Image shares get a 480 by 480 thumbnail; every other type gets 500 by 500.
            int size_w = isImg ? 480 : 500;
            int size_h = isImg ? 480 : 500;
            wxMediaMessage.thumbData = ShareUtils.getMiniThumbnail(activity, content, size_w, size_h);
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.scene = scene;
        // The transaction id starts with the chosen type, for example "webpage" followed by the
        // current milliseconds.
        req.transaction = WeChatShareHelper.generateTransaction(type);
        req.message = wxMediaMessage;

        return req;
    }

    protected void sendWeChatRequest(SendMessageToWX.Req request) {
        SocialSdk.getWxApi(activity).sendReq(request);
    }
}
