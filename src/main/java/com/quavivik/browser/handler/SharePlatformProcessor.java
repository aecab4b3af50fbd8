/*
 * Shares content from a script request to one named platform and relays the result to the page's
 * JS method. The data is read as ShareData and copied into a ShareContent, with mini program media
 * added when both a user name and a path are given. The platform string picks a ShareManager call,
 * after which a SharePlatformResultCallback is installed to turn later results into replies. The
 * static helpers map a share channel's integer value to a platform name and to a no-client text,
 * and the result callbacks use both.
 */
package com.quavivik.browser.handler;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.quavivik.browser.BrowserContextRegistry;
import com.quavivik.browser.model.ShareData;
import com.quavivik.commbrowser.R;
import com.quavivik.common.util.LogUtil;
import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.js.processor.BaseDataProcessor;
import com.quavivik.share.ShareManager;
import com.quavivik.share.wechat.MiniProgramMedia;
import com.quavivik.share.model.ShareContent;

/**
 * 单个平台分享
 */
public class SharePlatformProcessor implements BaseDataProcessor {

    /**
     * These are the platform strings a page sends in ShareData and receives back in the "platform"
     * field. The comparison is exact and case-sensitive.
     */
    public static final String PLATFORM_QQ = "QQ";
    public static final String PLATFORM_SINA_WEIBO = "SinaWeibo";
    public static final String PLATFORM_QZONE = "QZone";
    public static final String PLATFORM_WX_FRIENDS = "WXFriends";
    public static final String PLATFORM_WX_CIRCLE = "WXCircle";
    public static final String PLATFORM_TENCENT_WEIBO = "TencentWeibo";

    @Override
    public <D extends BaseJSModelData> void process(Context context, D data, String jsMethodName,
                                                    JSCallback callback) {
        // Null data gets a fixed failure text rather than a resource string.
        if (data == null) {
            JSEvent.callJSMethod(callback, jsMethodName, JSONUtil.getInstance()
                    .addStatus(JSEvent.STATUS_FAIL).addMessage("share fail,maybe share data json was wrong.")
                    .build());
        } else {
            // If no share listener is registered for this context, the request is only logged and
            // the page's JS method gets no reply.
            if (BrowserContextRegistry.getInstance().getShareListener(context) != null && context != null) {
                ShareData shareData = (ShareData) data;
                ShareContent shareContent = new ShareContent();
                shareContent.shareTitle = shareData.getTitle();
                shareContent.description = shareData.getDescription();
                shareContent.link = shareData.getLink();
                shareContent.imageUrl = shareData.getImageUrl();
                shareContent.mTag = shareData.getExtraData();
                // Mini program media is built only when both user name and path are non-null, and
                // it reuses the share link as well.
                if (shareData.getUserName() != null && shareData.getPath() != null) {
                    shareContent.shareMedia = new MiniProgramMedia(shareData.getUserName(),
                            shareData.getPath(), shareData.getLink());
                }
                // Each recognised platform casts the context to Activity, starts the share, and
                // then installs the result callback on the same ShareManager instance, tied to
                // this request's JS method. A later request that installs its own callback takes
                // over from the earlier one.
                if (TextUtils.equals(shareData.getPlatform(), PLATFORM_QQ)) {
                    ShareManager.getInstance(context).shareToQqFriend((Activity) context, shareContent);
                    shareViaPlatform(context, jsMethodName, callback);
                } else if (TextUtils.equals(shareData.getPlatform(), PLATFORM_SINA_WEIBO)) {
                    ShareManager.getInstance(context).shareToSinaWeibo((Activity) context, shareContent);
                    shareViaPlatform(context, jsMethodName, callback);
                } else if (TextUtils.equals(shareData.getPlatform(), PLATFORM_QZONE)) {
                    ShareManager.getInstance(context).shareToQqZone((Activity) context, shareContent);
                    shareViaPlatform(context, jsMethodName, callback);
                } else if (TextUtils.equals(shareData.getPlatform(), PLATFORM_WX_FRIENDS)) {
                    ShareManager.getInstance(context).shareToWxFriend((Activity) context, shareContent);
                    shareViaPlatform(context, jsMethodName, callback);
                } else if (TextUtils.equals(shareData.getPlatform(), PLATFORM_WX_CIRCLE)) {
                    ShareManager.getInstance(context).shareToWxCircle((Activity) context, shareContent);
                    shareViaPlatform(context, jsMethodName, callback);
                } else {
                    // Any other platform string, including TencentWeibo, which has a name here but
                    // no branch, gets an immediate failure with the generic no-client text and
                    // starts no share.
                    JSEvent.callJSMethod(callback, jsMethodName,
                            JSONUtil.getInstance()
                                    .addStatus(JSEvent.STATUS_FAIL)
                                    .addMessage(context.getString(R.string.web_browser_no_client))
                                    .build());
                }
            } else {
                LogUtil.error("no share call back");
            }
        }
    }

    /**
     * Binds the callback to this request's context, JS method and callback, so the asynchronous
     * share result goes to the page that asked.
     */
    private void shareViaPlatform(Context context, String jsMethodName, JSCallback callback) {
        ShareManager
                .getInstance(context)
                .setListener(
                        new SharePlatformResultCallback(this, context, callback,
                                jsMethodName));
    }

    /**
     * Returns the text used when the target platform's client is missing. A null context returns
     * "".
     */
    public static String getNoClientMessage(Context context, int target) {
        String message = "";
        if (context == null) {
            return message;
        }
        // target is the share channel value, see getPlatformName
        switch (target) {
            // Values 0 and 1 share the QQ text, and 4 and 5 share the WeChat text. For example,
            // target 1, which getPlatformName maps to QZone, gets the QQ client text.
            case 0:
            case 1:
                message = context.getString(R.string.web_browser_no_qq_client);
                break;
            case 3:
                message = context.getString(R.string.web_browser_no_weibo_client);
                break;
            case 2:
                message = context.getString(R.string.web_browser_no_tencent_weibo_client);
                break;
            case 5:
            case 4:
                message = context.getString(R.string.web_browser_no_wechat_client);
                break;
            // Any value outside 0 to 5 falls back to the generic no-client text.
            default:
                message = context.getString(R.string.web_browser_no_client);
                break;
        }
        return message;
    }


    /**
     * Maps a share channel value to the platform string sent back to the page, using the same
     * numbering as getNoClientMessage. For example, 4 gives "WXFriends" and 2 gives
     * "TencentWeibo".
     */
    public static String getPlatformName(int shareChannelValue) {
        String platform = "";
        switch (shareChannelValue) {
            case 0:
                platform = PLATFORM_QQ;
                break;
            case 3:
                platform = PLATFORM_SINA_WEIBO;
                break;
            case 1:
                platform = PLATFORM_QZONE;
                break;
            case 4:
                platform = PLATFORM_WX_FRIENDS;
                break;
            case 5:
                platform = PLATFORM_WX_CIRCLE;
                break;
            case 2:
                platform = PLATFORM_TENCENT_WEIBO;
                break;
            // An unknown value leaves the result as "", so the reply's "platform" field is empty
            // rather than null.
            default:
                break;

        }
        return platform;

    }

}
