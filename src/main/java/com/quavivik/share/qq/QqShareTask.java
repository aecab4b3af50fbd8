/*
 * Builds the parameter Bundle for a QQ friend share and sends it with the listener. The content
 * passed to the superclass constructor is the param that onDoInBackground casts back. The Bundle
 * that method returns is what onPostExecuteForeground casts and sends, so the two hooks must agree
 * on these types. Building also rewrites the content's imageUrl to the resolved path.
 */
package com.quavivik.share.qq;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.quavivik.common.thread.TaskExecutor;
import com.quavivik.share.ShareManager;
import com.quavivik.share.ShareUtils;
import com.quavivik.share.model.ShareContent;
import com.quavivik.share.model.VideoMedia;
import com.quavivik.share.model.WebpageMedia;
import com.quavivik.social.sdk.SocialSdk;
import com.tencent.tauth.IUiListener;

/**
 * QQ好友异步任务
 */
final class QqShareTask extends TaskExecutor.DeprecatedTask {

    final Activity activity;

    final IUiListener listener;

    QqShareTask(ShareContent content, Activity activity, IUiListener listener) {
        super(content);
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    protected Object onDoInBackground(Object param) {
        return buildQQParams((ShareContent) param);
    }

    @Override
    protected void onPostExecuteForeground(Object result) {
        sendToQQ((Bundle) result);
    }

    /**
     * Fills each value with a fallback: the default share url when the link is not a network url,
     * the app name for an empty title, and the shared image path for an empty image. It then picks
     * the request type.
     */
    protected Bundle buildQQParams(ShareContent content) {
        Bundle params = new Bundle();
        String webUrl;
        String title;
        String thumbImg;
        int reqType;

        content.imageUrl = ShareUtils.resolveLocalPath(activity, content.imageUrl);

        if (ShareUtils.isNetworkUrl(content.link)) {
            webUrl = content.link;
        } else {
            webUrl = ShareManager.defaultShareUrl;
        }

        if (TextUtils.isEmpty(content.shareTitle)) {
            title = ShareManager.appName;
        } else {
            title = content.shareTitle;
        }

        if (TextUtils.isEmpty(content.imageUrl)) {
            thumbImg = ShareManager.shareImagePath;
        } else {
            thumbImg = content.imageUrl;
        }

        // Type 5 is used only when ShareUtils.isImageOnly accepts the content and the image is an
        // absolute path; for example, content with only imageUrl "/sdcard/a.jpg" gives req_type 5
        // and is sent as imageLocalUrl. Webpage media gives type 2, video media gives type 1 with
        // the video url as target, and anything else gives type 1.
        if (ShareUtils.isImageOnly(content) && ShareUtils.isAbsolutePath(content.imageUrl)) {
            reqType = 5;
        } else if (content.shareMedia instanceof WebpageMedia) {
            reqType = 2;
        } else if (content.shareMedia instanceof VideoMedia) {
            // 视频
            reqType = 1;
            params.putInt("req_type", 1);
            webUrl = ((VideoMedia) content.shareMedia).url;
        } else {
            reqType = 1;
        }

        // Case 2 falls through into case 1, so both share the title, target, summary and thumbnail
        // keys. Only type 2 adds req_type and the media url, which goes under audio_url. Plain
        // type 1 without video media puts no req_type key at all.
        switch (reqType) {
            case 5:
                params.putInt("req_type", 5);
                params.putString("title", title);
                params.putString("targetUrl", webUrl);
                params.putString("summary", content.description);
                params.putString("imageLocalUrl", content.imageUrl);
                break;
            case 2:
            case 1:
                if (reqType == 2) {
                    params.putInt("req_type", 2);
                    params.putString("audio_url", ((WebpageMedia) content.shareMedia).url);
                }
                params.putString("title", title);
                params.putString("targetUrl", webUrl);
                params.putString("summary", content.description);
                params.putString("imageUrl", thumbImg);
                break;
        }


        return params;
    }

    protected void sendToQQ(Bundle params) {
        SocialSdk.getTencentApi(activity).shareToQQ(activity, params, listener);
    }
}
