/*
 * Builds and sends the Qzone parameter Bundle, using the same pattern as the QQ friend task: build
 * in onDoInBackground, send in onPostExecuteForeground. The Bundle always carries req_type 1, a
 * title, a non-empty summary, one target url and a single-entry image list. Building rewrites the
 * content's imageUrl to the resolved path.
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

import java.util.ArrayList;

/**
 * QQ空间异步任务
 */
final class QzoneShareTask extends TaskExecutor.DeprecatedTask {

    final Activity activity;

    final IUiListener listener;

    QzoneShareTask(ShareContent content, Activity activity, IUiListener listener) {
        super(content);
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    protected Object onDoInBackground(Object param) {
        return buildQzoneParams((ShareContent) param);
    }

    @Override
    protected void onPostExecuteForeground(Object result) {
        sendToQzone((Bundle) result);
    }

    protected Bundle buildQzoneParams(ShareContent content) {
        final Bundle params = new Bundle();
        content.imageUrl = ShareUtils.resolveLocalPath(activity, content.imageUrl);

        params.putInt("req_type", 1);
        params.putString("title", TextUtils.isEmpty(content.shareTitle) ? ShareManager.appName : content.shareTitle);
        // An empty description becomes a single space rather than being left out.
        params.putString("summary", TextUtils.isEmpty(content.description) ? " " : content.description);

        String targetUrlToUse = content.link;

        // Webpage or video media replaces the link as the target, even when the content's link is
        // set.
        if (content.shareMedia instanceof WebpageMedia) {
            targetUrlToUse = ((WebpageMedia) content.shareMedia).url;
        } else if (content.shareMedia instanceof VideoMedia) {
            targetUrlToUse = ((VideoMedia) content.shareMedia).url;
        }

        // When the target is not a network url, the fallback is the default share url if there is
        // any title or description. Otherwise it is the image url, if that is a network url, and
        // failing that the default share url. For example, no text plus a network image url makes
        // that image the target.
        if (!ShareUtils.isNetworkUrl(targetUrlToUse)) {
            if (!TextUtils.isEmpty(content.shareTitle) || !TextUtils.isEmpty(content.description)) {
                targetUrlToUse = ShareManager.defaultShareUrl;
            } else if (ShareUtils.isNetworkUrl(content.imageUrl)) {
                targetUrlToUse = content.imageUrl;
            } else {
                targetUrlToUse = ShareManager.defaultShareUrl;
            }
        }
        params.putString("targetUrl", targetUrlToUse);

        // Qzone takes images as a list, but exactly one entry is added: the resolved image or the
        // shared image path.
        ArrayList<String> imgList = new ArrayList<>();

        if (TextUtils.isEmpty(content.imageUrl)) {
            imgList.add(ShareManager.shareImagePath);
        } else {
            imgList.add(content.imageUrl);
        }
        params.putStringArrayList("imageUrl", imgList);

        return params;
    }

    protected void sendToQzone(Bundle params) {
        SocialSdk.getTencentApi(activity).shareToQzone(activity, params, listener);
    }
}
