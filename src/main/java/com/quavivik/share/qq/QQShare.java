/*
 * Shares a ShareModel to QQ friends or to QZone through the Tencent SDK instance from SocialSDK.
 * Both public methods first check that the QQ client is installed. If it is missing, they report
 * to ShareManager, finish the activity and stop. Otherwise a TaskScheduler task builds the SDK
 * Bundle in the background and then passes it, with the caller's IUiListener, to the SDK in the
 * foreground callback. While building, each method overwrites shareModel.imageUrl with the result
 * of ShareUtils.processImageUri, so the caller's model is changed. An empty title or image, or a
 * link that is not a network address, falls back to the ShareManager defaults.
 */
package com.quavivik.share.qq;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.quavivik.common.concurrent.TaskScheduler;
import com.quavivik.share.ShareChannel;
import com.quavivik.share.ShareManager;
import com.quavivik.share.ShareUtils;
import com.quavivik.share.model.AudioShareMedia;
import com.quavivik.share.model.ShareModel;
import com.quavivik.share.model.VideoShareMedia;
import com.quavivik.social.sdk.SocialSDK;
import com.tencent.tauth.IUiListener;

import java.util.ArrayList;

/**
 * qq share implementation
 */
public class QQShare
{
    /**
     * Always sends req_type 1 to QZone. The target URL comes from the media URL or the link, and
     * the image is sent as a one-element list.
     */
    public static void shareToQZone(final Activity activity, final ShareModel shareModel, final IUiListener listener)
    {
        if (checkQQInstallStatus(activity, shareModel, ShareChannel.CHANNEL_QQ_ZONE))
        {
            // The bundle is built in onDoInBackground and sent in onPostExecuteForeground, so the
            // SDK call only happens after the image URI has been processed.
            TaskScheduler.execute(new TaskScheduler.Task<ShareModel, Bundle>(shareModel)
            {
                @Override
                protected Bundle onDoInBackground(ShareModel shareModel)
                {
                    final Bundle bundle = new Bundle();
                    // The processed value replaces the model's imageUrl, so the target-URL check
                    // and the image list below both see the processed form.
                    shareModel.imageUrl = ShareUtils.processImageUri(activity, shareModel.imageUrl);
                    bundle.putInt("req_type", 1);
                    String title = TextUtils.isEmpty(shareModel.shareTitle) ? ShareManager.sDefaultTitle : shareModel.shareTitle;
                    bundle.putString("title", title);
                    // An empty description becomes a single space rather than an empty string.
                    String desc = TextUtils.isEmpty(shareModel.description) ? " " : shareModel.description;
                    bundle.putString("summary", desc);
                    String actionUrl = shareModel.link;
                    if (shareModel.shareMedia instanceof AudioShareMedia)
                    {
                        actionUrl = ((AudioShareMedia) shareModel.shareMedia).audioUrl;
                    } else if (shareModel.shareMedia instanceof VideoShareMedia)
                    {
                        actionUrl = ((VideoShareMedia) shareModel.shareMedia).videoUrl;
                    }
                    // 非网络地址时，纯图片分享用图片地址，否则用默认链接
                    if (!ShareUtils.isNetworkAddress(actionUrl))
                    {
                        if (TextUtils.isEmpty(shareModel.shareTitle) && TextUtils.isEmpty(shareModel.description)
                                && ShareUtils.isNetworkAddress(shareModel.imageUrl))
                        {
                            actionUrl = shareModel.imageUrl;
                        } else
                        {
                            actionUrl = ShareManager.sDefaultUrl;
                        }
                    }
                    bundle.putString("targetUrl", actionUrl);
                    ArrayList<String> imageArray = new ArrayList<String>();
                    // Only one image is ever put in the list, and the local default image is used
                    // when the model has none.
                    imageArray.add(TextUtils.isEmpty(shareModel.imageUrl) ? ShareManager.sDefaultImageLocal : shareModel.imageUrl);
                    bundle.putStringArrayList("imageUrl", imageArray);
                    return bundle;
                }

                @Override
                protected void onPostExecuteForeground(Bundle bundle)
                {
                    SocialSDK.getTencent(activity).shareToQzone(activity, bundle, listener);
                }
            });

        }
    }

    /**
     * Sends to QQ friends. Type 5 is chosen for an image-only share of a local image, type 2 for
     * audio, and type 1 otherwise, with video keeping type 1.
     */
    public static void shareToQQ(final Activity activity, final ShareModel shareModel, final IUiListener listener)
    {
        if (checkQQInstallStatus(activity, shareModel, ShareChannel.CHANNEL_QQ_FRIEND))
        {
            TaskScheduler.execute(new TaskScheduler.Task<ShareModel, Bundle>(shareModel)
            {
                @Override
                protected Bundle onDoInBackground(ShareModel shareModel)
                {
                    Bundle bundle = new Bundle();
                    shareModel.imageUrl = ShareUtils.processImageUri(activity, shareModel.imageUrl);
                    // 1: 默认图文，2: 音频，5: 本地纯图片
                    int type = 1;
                    // A link that is not a network address is replaced by sDefaultUrl before any
                    // branch runs.
                    String targetUrl = ShareUtils.isNetworkAddress(shareModel.link) ? shareModel.link : ShareManager.sDefaultUrl;
                    String title = TextUtils.isEmpty(shareModel.shareTitle) ? ShareManager.sDefaultTitle : shareModel.shareTitle;
                    String thumb = TextUtils.isEmpty(shareModel.imageUrl) ? ShareManager.sDefaultImageLocal : shareModel.imageUrl;
                    // Type 5 puts its own keys here and sends the local path as imageLocalUrl; it
                    // gets no thumbnail imageUrl.
                    if (ShareUtils.isOnlyImageShare(shareModel) && ShareUtils.isLocalImage(shareModel.imageUrl))
                    {
                        type = 5;
                        bundle.putInt("req_type", type);
                        bundle.putString("title", title);
                        bundle.putString("targetUrl", targetUrl);
                        bundle.putString("summary", shareModel.description);
                        bundle.putString("imageLocalUrl", shareModel.imageUrl);
                    } else if (shareModel.shareMedia instanceof AudioShareMedia)
                    {
                        // Only audio_url is specific to audio; title, target, summary and
                        // thumbnail are added by the shared block below.
                        type = 2;
                        bundle.putInt("req_type", type);
                        bundle.putString("audio_url", ((AudioShareMedia) shareModel.shareMedia).audioUrl);
                    } else if (shareModel.shareMedia instanceof VideoShareMedia)
                    {
                        // Video stays type 1 but replaces the target URL with videoUrl, which is
                        // not passed through isNetworkAddress.
                        type = 1;
                        bundle.putInt("req_type", type);
                        targetUrl = ((VideoShareMedia) shareModel.shareMedia).videoUrl;
                    }
                    // The shared keys are added for types 1 and 2. When no branch matched,
                    // req_type is never put, and only these keys are sent.
                    if (type != 5)
                    {
                        bundle.putString("title", title);
                        bundle.putString("targetUrl", targetUrl);
                        // Unlike QZone, the description is passed as is, with no fallback for an
                        // empty value.
                        bundle.putString("summary", shareModel.description);
                        bundle.putString("imageUrl", thumb);
                    }
                    return bundle;
                }

                @Override
                protected void onPostExecuteForeground(Bundle bundle)
                {
                    SocialSDK.getTencent(activity).shareToQQ(activity, bundle, listener);
                }
            });
        }
    }

    // 提示未安装qq
    private static boolean checkQQInstallStatus(Activity activity, ShareModel shareModel, ShareChannel shareChannel)
    {
        // On a missing client, it reports noClientInstalled for the given channel and finishes the
        // activity, so the caller schedules no task.
        if (!isQQInstalled(activity))
        {
            ShareManager.instance(activity).noClientInstalled(activity, shareModel, shareChannel);
            activity.finish();
            return false;
        }
        return true;
    }

    /**
     * Looks up the QQ package by name. NameNotFoundException leaves pInfo null and yields false,
     * and a null context also yields false.
     */
    private static boolean isQQInstalled(Context context)
    {
        if (context != null)
        {
            PackageManager pm = context.getPackageManager();
            PackageInfo pInfo = null;
            try
            {
                pInfo = pm.getPackageInfo("com.tencent.mobileqq", PackageManager.GET_ACTIVITIES);
            } catch (PackageManager.NameNotFoundException e)
            {
                e.printStackTrace();
            }
            return pInfo != null;
        }
        return false;
    }
}
