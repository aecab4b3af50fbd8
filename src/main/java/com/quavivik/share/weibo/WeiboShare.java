/*
 * Shares a ShareModel to Sina Weibo through one cached IWeiboShareAPI, which is created and
 * registered on first use or replaced with setWeiboShareAPI. shareToSinaWeibo checks that the
 * client is installed and supports the SDK. It then picks a single-message request or a
 * multi-message request from the client's API level and the model's content, and reports a failure
 * or a missing client to ShareManager otherwise. Both send paths build the message in a
 * TaskScheduler background step. That step first overwrites shareModel.imageUrl with
 * ShareUtils.processImageUri, and the request is sent in the foreground step.
 * buildWeiboMediaObject is used by both paths and picks a music, video, webpage or text object.
 */
package com.quavivik.share.weibo;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.quavivik.common.concurrent.TaskScheduler;
import com.quavivik.common.util.ToastUtils;
import com.quavivik.share.R;
import com.quavivik.share.ShareChannel;
import com.quavivik.share.ShareManager;
import com.quavivik.share.ShareUtils;
import com.quavivik.share.model.AudioShareMedia;
import com.quavivik.share.model.ShareModel;
import com.quavivik.share.model.VideoShareMedia;
import com.quavivik.social.sdk.SocialSDK;
import com.sina.weibo.sdk.api.BaseMediaObject;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.MusicObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.VideoObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.utils.Utility;

public class WeiboShare
{

    // 缩略图的宽高
    private static final int THUMB_DEFAULT_SIZE = 240;

    /**
     * Shared by every share call in the process. It stays null until the first getWeiboShareAPI
     * call or a non-null setWeiboShareAPI call.
     */
    private static IWeiboShareAPI mWeiboShareAPI = null;

    /**
     * Creates the API with the application context and the Weibo key from SocialSDK, and calls
     * registerApp once at creation. Later calls return the cached instance, whatever context is
     * passed.
     */
    public static IWeiboShareAPI getWeiboShareAPI(Context context)
    {
        if (mWeiboShareAPI == null)
        {
            // 创建微博API接口类对象
            mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(context.getApplicationContext(), SocialSDK.getWeiboKey(context));
            // 注册第三方应用到微博客户端中
            mWeiboShareAPI.registerApp();
        }
        return mWeiboShareAPI;
    }

    /**
     * 替换微博分享API，传入null时忽略
     */
    public static void setWeiboShareAPI(IWeiboShareAPI weiboShareAPI)
    {
        // A replacement is used as given: registerApp is only called for instances created in
        // getWeiboShareAPI.
        if (weiboShareAPI != null)
        {
            mWeiboShareAPI = weiboShareAPI;
        }
    }

    /**
     * 新浪微博分享
     */
    public static void shareToSinaWeibo(final Activity activity, final ShareModel shareModel)
    {
        // There are three outcomes: a send path runs, the client lacks SDK support and the share
        // is reported as failed, or the client is missing.
        IWeiboShareAPI weiboShareAPI = getWeiboShareAPI(activity);
        // 如果未安装微博客户端，单独处理 
        if (weiboShareAPI.isWeiboAppInstalled())
        {
            if (weiboShareAPI.isWeiboAppSupportAPI())
            {
                int supportApi = weiboShareAPI.getWeiboAppSupportAPI();
                // Clients reporting an API level below 10351 always get a single message, whatever
                // the content.
                if (supportApi >= 10351)
                {
                    // 没有图片和多媒体，或没有标题时，用单条消息；否则用多消息
                    if ((TextUtils.isEmpty(shareModel.imageUrl) && shareModel.shareMedia == null) || TextUtils.isEmpty(shareModel.shareTitle))
                    {
                        // Example: a title "News" with no image and no media, or any model with an
                        // empty title, takes the single-message path. A title plus an image or
                        // media takes the multi-message path.
                        sendWeiboSingleMessage(weiboShareAPI, activity, shareModel);
                    } else
                    {
                        sendWeiboMultiMessage(weiboShareAPI, activity, shareModel);
                    }
                } else
                {
                    sendWeiboSingleMessage(weiboShareAPI, activity, shareModel);
                }

            } else
            {
                // 新浪微博客户端不支持 SDK 分享
                ShareManager.instance(activity).onShareFail(shareModel, ShareChannel.CHANNEL_SINA_WEIBO);
                // After onShareFail is reported, a toast is shown and the activity is finished, so
                // nothing is sent.
                ToastUtils.show(activity, R.string.msg_weibo_app_no_share_function);
                activity.finish();
            }
        } else
        {
            // The missing client is reported for the Sina Weibo channel and the activity is
            // finished without sending.
            ShareManager.instance(activity).noClientInstalled(activity, shareModel, ShareChannel.CHANNEL_SINA_WEIBO);
            activity.finish();
        }
    }

    /**
     * 单条微博消息分享
     *
     * @param weiboShareAPI 微博应用的代理
     * @param activity      分享页面所在的Context
     * @param shareModel    分享资源的实质内容
     */
    private static void sendWeiboSingleMessage(final IWeiboShareAPI weiboShareAPI, final Activity activity, final ShareModel shareModel)
    {
        // Builds exactly one media object. Audio or video comes first, then an image-only share,
        // and a text object is used otherwise.
        TaskScheduler.execute(new TaskScheduler.Task<ShareModel, WeiboMessage>(shareModel)
        {
            @Override
            protected WeiboMessage onDoInBackground(ShareModel shareModel)
            {
                shareModel.imageUrl = ShareUtils.processImageUri(activity, shareModel.imageUrl);
                WeiboMessage weiboMessage = new WeiboMessage();
                if (shareModel.shareMedia instanceof AudioShareMedia)
                {
                    // isSingleMsg is true here, so the music or video object carries the title and
                    // description itself.
                    weiboMessage.mediaObject = buildWeiboMediaObject(activity, shareModel, true);
                } else if (shareModel.shareMedia instanceof VideoShareMedia)
                {
                    weiboMessage.mediaObject = buildWeiboMediaObject(activity, shareModel, true);
                } else if (TextUtils.isEmpty(shareModel.shareTitle) && TextUtils.isEmpty(shareModel.description)
                        && !TextUtils.isEmpty(shareModel.imageUrl))
                {
                    // 只有图片时分享图片消息对象
                    ImageObject imageObject = new ImageObject();
                    imageObject.identify = Utility.generateGUID();
                    imageObject.title = "";
                    imageObject.description = "";
                    // The bitmap is requested at 1024 by 1024, and the action URL is the processed
                    // imageUrl.
                    imageObject.setImageObject(ShareUtils.loadBitmap(activity, shareModel.imageUrl, 1024, 1024));
                    imageObject.actionUrl = shareModel.imageUrl;
                    weiboMessage.mediaObject = imageObject;
                } else
                {
                    // Reached when there is no media and a title or description exists, or when
                    // everything, including the image, is empty. In that last case the text is
                    // empty.
                    TextObject textObject = new TextObject();
                    textObject.identify = Utility.generateGUID();
                    textObject.title = TextUtils.isEmpty(shareModel.shareTitle) ? "" : shareModel.shareTitle;
                    textObject.description = TextUtils.isEmpty(shareModel.description) ? "" : shareModel.description;
                    textObject.actionUrl = shareModel.link;
                    if (!TextUtils.isEmpty(shareModel.imageUrl))
                    {
                        textObject.thumbData = ShareUtils.loadThumbBitmap(activity, shareModel, THUMB_DEFAULT_SIZE, THUMB_DEFAULT_SIZE);
                    }
                    StringBuilder sb = new StringBuilder();
                    if (!TextUtils.isEmpty(shareModel.shareTitle))
                    {
                        sb.append(shareModel.shareTitle).append(" ");
                    }
                    if (!TextUtils.isEmpty(shareModel.description))
                    {
                        sb.append(shareModel.description).append(" ");
                    }
                    if (!TextUtils.isEmpty(shareModel.description) && !TextUtils.isEmpty(shareModel.link))
                    {
                        sb.append(shareModel.link);
                    }
                    textObject.text = sb.toString();
                    weiboMessage.mediaObject = textObject;
                }
                return weiboMessage;
            }

            @Override
            protected void onPostExecuteForeground(WeiboMessage weiboMessage)
            {
                SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
                // The current time in milliseconds, as a string, serves as the request's
                // transaction id.
                request.transaction = String.valueOf(System.currentTimeMillis());
                request.message = weiboMessage;
                weiboShareAPI.sendRequest(activity, request);
            }
        });

    }

    /**
     * Chooses the object type in this order: audio media, video media, a non-empty link as a
     * webpage, and plain text. isSingleMsg only controls whether music and video objects get the
     * title and description.
     */
    private static BaseMediaObject buildWeiboMediaObject(final Activity activity, final ShareModel shareModel, final boolean isSingleMsg)
    {
        BaseMediaObject baseMediaObject;
        if (shareModel.shareMedia instanceof AudioShareMedia)
        {

            MusicObject musicObject = new MusicObject();
            // 设置唯一标识
            musicObject.identify = Utility.generateGUID();
            // 多消息时不单独设置标题和内容
            musicObject.title = isSingleMsg ? shareModel.shareTitle : "";
            musicObject.description = isSingleMsg ? shareModel.description : "";
            musicObject.h5Url = shareModel.link;
            // Title and description are joined without empty checks; a missing link is left out.
            musicObject.defaultText = shareModel.shareTitle + " " + shareModel.description + " " + (TextUtils.isEmpty(shareModel.link) ? "" : shareModel.link);
            if (!TextUtils.isEmpty(shareModel.imageUrl))
            {
                musicObject.thumbData = ShareUtils.loadThumbBitmap(activity, shareModel, THUMB_DEFAULT_SIZE, THUMB_DEFAULT_SIZE);
            }
            // The one audio URL is used as the action, data and HD data URL.
            String audioUrl = ((AudioShareMedia) shareModel.shareMedia).audioUrl;
            musicObject.actionUrl = audioUrl;
            musicObject.dataUrl = audioUrl;
            musicObject.dataHdUrl = audioUrl;
            // Copies the media duration, which starts at 1 unless the caller set it.
            musicObject.duration = ((AudioShareMedia) shareModel.shareMedia).duration;
            baseMediaObject = musicObject;
        } else if (shareModel.shareMedia instanceof VideoShareMedia)
        {
            VideoObject videoObject = new VideoObject();
            // 设置唯一标识
            videoObject.identify = Utility.generateGUID();
            // 多消息时不单独设置标题和内容
            videoObject.title = isSingleMsg ? shareModel.shareTitle : "";
            videoObject.description = isSingleMsg ? shareModel.description : "";
            videoObject.h5Url = shareModel.link;
            // defaultText follows the same joining as the audio branch.
            videoObject.defaultText = shareModel.shareTitle + " " + shareModel.description + " " + (TextUtils.isEmpty(shareModel.link) ? "" : shareModel.link);
            if (!TextUtils.isEmpty(shareModel.imageUrl))
            {
                videoObject.thumbData = ShareUtils.loadThumbBitmap(activity, shareModel, THUMB_DEFAULT_SIZE, THUMB_DEFAULT_SIZE);
            }
            String videoUrl = ((VideoShareMedia) shareModel.shareMedia).videoUrl;
            videoObject.actionUrl = videoUrl;
            videoObject.dataUrl = videoUrl;
            videoObject.dataHdUrl = videoUrl;
            videoObject.duration = ((VideoShareMedia) shareModel.shareMedia).duration;
            baseMediaObject = videoObject;
        } else if (!TextUtils.isEmpty(shareModel.link))
        {
            // Title and description are set from the model without empty checks; the link becomes
            // the action URL.
            WebpageObject webpageObject = new WebpageObject();
            webpageObject.identify = Utility.generateGUID();
            webpageObject.title = shareModel.shareTitle;
            webpageObject.description = shareModel.description;
            webpageObject.actionUrl = shareModel.link;
            StringBuilder sb = new StringBuilder();
            if (!TextUtils.isEmpty(shareModel.shareTitle))
            {
                sb.append(shareModel.shareTitle).append(" ");
            }
            if (!TextUtils.isEmpty(shareModel.description))
            {
                sb.append(shareModel.description).append(" ");
            }
            // The link is added only when the title and description both exist. Example: "T", "D",
            // "L" give "T D L", while a title alone gives "T ".
            if (!TextUtils.isEmpty(shareModel.shareTitle) && !TextUtils.isEmpty(shareModel.description) && !TextUtils.isEmpty(shareModel.link))
            {
                sb.append(shareModel.link);
            }
            webpageObject.defaultText = sb.toString();

            if (!TextUtils.isEmpty(shareModel.imageUrl))
            {
                webpageObject.thumbData = ShareUtils.loadThumbBitmap(activity, shareModel, THUMB_DEFAULT_SIZE, THUMB_DEFAULT_SIZE);
            }
            baseMediaObject = webpageObject;
        } else
        {
            // Used when there is no media and no link. Example: title "T" with no description
            // gives the text "T ".
            TextObject textObject = new TextObject();
            textObject.identify = Utility.generateGUID();
            textObject.title = shareModel.shareTitle;
            textObject.description = shareModel.description;
            // Missing fields are joined as empty text.
            textObject.text = (TextUtils.isEmpty(textObject.title) ? "" : textObject.title) + " "
                    + (TextUtils.isEmpty(textObject.description) ? "" : textObject.description);
            if (!TextUtils.isEmpty(shareModel.imageUrl))
            {
                textObject.thumbData = ShareUtils.loadThumbBitmap(activity, shareModel, THUMB_DEFAULT_SIZE, THUMB_DEFAULT_SIZE);
            }
            baseMediaObject = textObject;
        }

        return baseMediaObject;
    }

    /**
     * 分享多媒体消息，包括音频、视频、图文和网页，聚合对象内容
     *
     * @param weiboShareAPI 微博分享API
     * @param activity      分享发起页面
     * @param shareModel    微博分享的实体
     */
    private static void sendWeiboMultiMessage(final IWeiboShareAPI weiboShareAPI, final Activity activity, final ShareModel shareModel)
    {
        // Always sets a media object built with isSingleMsg false, then adds a text object and an
        // image object when the conditions below hold.
        TaskScheduler.execute(new TaskScheduler.Task<ShareModel, WeiboMultiMessage>(shareModel)
        {
            @Override
            protected WeiboMultiMessage onDoInBackground(ShareModel shareModel)
            {
                shareModel.imageUrl = ShareUtils.processImageUri(activity, shareModel.imageUrl);
                WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
                BaseMediaObject baseMediaObject = buildWeiboMediaObject(activity, shareModel, false);
                weiboMessage.mediaObject = baseMediaObject;
                // The caller only takes this path with a non-empty title, so in practice the text
                // object depends on the description being present.
                if (!TextUtils.isEmpty(shareModel.shareTitle) && !TextUtils.isEmpty(shareModel.description))
                {
                    TextObject textObject = new TextObject();
                    textObject.identify = Utility.generateGUID();
                    textObject.title = shareModel.shareTitle;
                    textObject.description = shareModel.description;
                    textObject.actionUrl = shareModel.link;
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(shareModel.shareTitle).append(" ").append(shareModel.description).append(" ");
                    // For a webpage object the link is left out of the text, because the webpage
                    // already carries it as actionUrl.
                    if (!(baseMediaObject instanceof WebpageObject) && !TextUtils.isEmpty(shareModel.link))
                    {
                        stringBuilder.append(shareModel.link).append(" ");
                    }
                    textObject.text = stringBuilder.toString();
                    weiboMessage.textObject = textObject;
                }
                if (!TextUtils.isEmpty(shareModel.imageUrl))
                {
                    ImageObject imageObject = new ImageObject();
                    imageObject.identify = Utility.generateGUID();
                    imageObject.title = TextUtils.isEmpty(shareModel.shareTitle) ? "" : shareModel.shareTitle;
                    imageObject.description = TextUtils.isEmpty(shareModel.shareTitle) ? "" : shareModel.description;
                    imageObject.actionUrl = shareModel.link;
                    // The image is loaded from the processed imageUrl at the same 1024 by 1024
                    // request as in the single path.
                    imageObject.setImageObject(ShareUtils.loadBitmap(activity, shareModel.imageUrl, 1024, 1024));
                    weiboMessage.imageObject = imageObject;
                }
                return weiboMessage;
            }

            @Override
            protected void onPostExecuteForeground(WeiboMultiMessage weiboMultiMessage)
            {
                // Sends one multi-message request with a millisecond-time transaction id, in the
                // same way as the single path.
                SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
                request.transaction = String.valueOf(System.currentTimeMillis());
                request.multiMessage = weiboMultiMessage;
                weiboShareAPI.sendRequest(activity, request);
            }
        });
    }
}
