/*
 * Builds a share request from a ShareModel and hands it to the WX API for either the session scene
 * or the timeline scene. Both public entry points go through shareToWX, which first asks
 * SocialSDK.isWXEnable. If that returns true, TaskScheduler runs onDoInBackground to build the Req
 * and then onPostExecuteForeground to send it. Building rewrites params.imageUrl, picks one media
 * object (music, video, webpage, image or text) from shareMedia and whichever fields are filled,
 * and attaches a thumbnail when an image URL is present. If the check fails, the model is reported
 * to ShareManager.noClientInstalled on the UI thread and the activity is finished.
 */
package com.quavivik.share.wx;

import android.app.Activity;
import android.text.TextUtils;

import com.quavivik.common.concurrent.TaskScheduler;
import com.quavivik.share.ShareChannel;
import com.quavivik.share.ShareManager;
import com.quavivik.share.ShareUtils;
import com.quavivik.share.model.AudioShareMedia;
import com.quavivik.share.model.ShareModel;
import com.quavivik.share.model.VideoShareMedia;
import com.quavivik.social.sdk.SocialSDK;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX.Req;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXMusicObject;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXVideoObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;

/**
 * Stateless helper: every member is static, and the only fields are the two thumbnail sizes.
 */
public class WXShare {

    /**
     * Used as both width and height for ShareUtils.loadThumbBitmap on every share except a pure
     * local image.
     */
    private static final int THUMB_SIZE_DEFAULT = 360;

    /**
     * Chosen only when isPureImageShare is set, which happens solely in the local-image branch.
     */
    private static final int THUMB_SIZE_PURE_IMG = 480;
    
    /**
     * Uses the session scene; if the client check fails, this scene is reported as
     * CHANNEL_WX_FRIEND. The boolean result of shareToWX is ignored here.
     */
    public static void shareToWXFriends(Activity activity, ShareModel shareModel) {
        shareToWX(activity, shareModel, SendMessageToWX.Req.WXSceneSession);
    }

    /**
     * Uses the timeline scene; if the client check fails, any scene other than session is reported
     * as CHANNEL_WX_CIRCLE.
     */
    public static void shareToWXCircle(Activity activity, ShareModel shareModel) {
        shareToWX(activity, shareModel, SendMessageToWX.Req.WXSceneTimeline);
    }

    /**
     * Returns true once the task has been handed to TaskScheduler, not when sending succeeds, and
     * false when the client check fails.
     */
    private static boolean shareToWX(final Activity activity, final ShareModel shareModel, final int scene) {
        boolean handled;
        boolean isNoClientInstalled = false;
        if (!SocialSDK.isWXEnable(activity)) {
            isNoClientInstalled = true;
        }

        if (!isNoClientInstalled) {
            // The task's input type is ShareModel and its output is the Req that
            // onPostExecuteForeground sends.
            TaskScheduler.execute(new TaskScheduler.Task<ShareModel, Req>(shareModel) {
                @Override
                protected Req onDoInBackground(ShareModel params) {
                    // The image URL is rewritten before the local-path test and the thumbnail
                    // load, so both of those see the processed value.
                    params.imageUrl = ShareUtils.processImageUri(activity, params.imageUrl);
                    // 微信分享的媒体
                    WXMediaMessage.IMediaObject media = null;

                    // 分享内容的类型
                    String transaction = "";
                    WXMediaMessage msg = new WXMediaMessage();

                    boolean isPureImageShare = false;

                    // Audio and video media take priority; only other media types reach the link,
                    // image and text rules.
                    if (params.shareMedia instanceof AudioShareMedia) {
                        transaction = "music";
                        WXMusicObject audio = new WXMusicObject();
                        // All four music URLs below are set to the same audioUrl, so the low-band
                        // and data URLs equal the main one.
                        audio.musicUrl = ((AudioShareMedia) params.shareMedia).audioUrl;
                        audio.musicDataUrl = audio.musicUrl;
                        audio.musicLowBandDataUrl = audio.musicUrl;
                        audio.musicLowBandUrl = audio.musicUrl;
                        media = audio;
                    } else if (params.shareMedia instanceof VideoShareMedia) {
                        transaction = "video";
                        WXVideoObject video = new WXVideoObject();
                        video.videoUrl = ((VideoShareMedia) params.shareMedia).videoUrl;
                        // The low-band video URL is also the plain video URL.
                        video.videoLowBandUrl = ((VideoShareMedia) params.shareMedia).videoUrl;
                        media = video;
                    } else {// 默认媒体分享
                        transaction = "webpage";
                        // 没有链接时按默认模板分享
                        boolean isShowAsDefaultTemplate = TextUtils.isEmpty(params.link);
                        // A non-empty link always gives a webpage object, whatever the title,
                        // description or image are.
                        if(!isShowAsDefaultTemplate) {
                            WXWebpageObject link = new WXWebpageObject();
                            link.webpageUrl = params.link;
                            media = link;
                        } else {
                            // Reached only with no title and no description but an image URL.
                            if (TextUtils.isEmpty(params.shareTitle) && TextUtils.isEmpty(params.description) && !TextUtils.isEmpty(params.imageUrl)) {
                                // 如果图片地址为本地路径，则发送纯图（img）；如果不是本地路径，则发送link（webpage）
                                if (ShareUtils.isLocalImage(params.imageUrl)) {
                                    WXImageObject imageObject = new WXImageObject();
                                    imageObject.imagePath = params.imageUrl;
                                    media = imageObject;
                                    transaction = "img";
                                    isPureImageShare = true;
                                } else {
                                    // 此处传入web地址
                                    WXWebpageObject webpage = new WXWebpageObject();
                                    webpage.webpageUrl = params.imageUrl;
                                    media = webpage;
                                    transaction = "webpage";
                                }
                            } else if (!TextUtils.isEmpty(params.shareTitle) && !TextUtils.isEmpty(params.description) && !TextUtils.isEmpty(params.imageUrl)) {
                                WXWebpageObject webpage = new WXWebpageObject();
                                webpage.webpageUrl = ShareManager.sDefaultUrl;
                                media = webpage;
                                transaction = "webpage";
                            } else {
                                // Catches every other mix. For example, an empty title with
                                // description "B" gives the text sDefaultTitle + " B ", and title
                                // "A" with description "B" gives "A B ".
                                WXTextObject txtContent = new WXTextObject();
                                transaction = "text";
                                // Starting from an empty string keeps += from ever producing the
                                // text "null".
                                txtContent.text = "";
                                if (!TextUtils.isEmpty(params.shareTitle)) {
                                    txtContent.text += params.shareTitle;
                                } else {
                                    txtContent.text += ShareManager.sDefaultTitle;
                                }
                                if (!TextUtils.isEmpty(params.description)) {
                                    txtContent.text += " " + params.description + " ";
                                }
                                media = txtContent;
                            }
                        }
                    }

                    // media is non-null here on every branch above.
                    msg.mediaObject = media;
                    // An empty title falls back to sDefaultTitle; the description is passed as-is,
                    // even when null or empty.
                    msg.title = TextUtils.isEmpty(params.shareTitle) ? ShareManager.sDefaultTitle : params.shareTitle;
                    msg.description = params.description;

                    // With no image URL, thumbData is left unset.
                    if(!TextUtils.isEmpty(params.imageUrl)) {
                        int thumbWidth = isPureImageShare ? THUMB_SIZE_PURE_IMG : THUMB_SIZE_DEFAULT;//纯图分享的缩略图为480*480
                        int thumbHeight = isPureImageShare ? THUMB_SIZE_PURE_IMG : THUMB_SIZE_DEFAULT;
                        // The whole params object is passed, not only the URL.
                        msg.thumbData = ShareUtils.loadThumbBitmap(activity, params, thumbWidth, thumbHeight);
                    }

                    Req req = new Req();
                    req.scene = scene;
                    // The tag is the type plus the current millis; for example, "img" at millis
                    // 12345 becomes "img12345".
                    req.transaction = buildTransaction(transaction);
                    req.message = msg;
                    return req;
                }

                @Override
                protected void onPostExecuteForeground(Req result) {
                    // Sends the Req that onDoInBackground built, through the API object from
                    // SocialSDK.getWXAPI.
                    SocialSDK.getWXAPI(activity).sendReq(result);
                }
            });
            handled = true;
        } else {
            handled = false;
        }

        // 没分享到
        if (!handled) {
            // The failure path runs on the UI thread; the activity is finished only here, and
            // stays open after a successful hand-off.
            activity.runOnUiThread(new Runnable(){
                public void run() {
                    // Maps the session scene to the friend channel; every other scene value maps
                    // to the circle channel.
                    ShareChannel channel = scene == Req.WXSceneSession ? ShareChannel.CHANNEL_WX_FRIEND : ShareChannel.CHANNEL_WX_CIRCLE;
                    ShareManager.instance(activity).noClientInstalled(activity, shareModel, channel);
                    activity.finish();
                }
            });
        }

        return handled;
    }

    private static String buildTransaction(final String type) {
        // A null type gives only the millis digits; the callers here always pass a non-null
        // literal.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : (type+System.currentTimeMillis());
    }
}
