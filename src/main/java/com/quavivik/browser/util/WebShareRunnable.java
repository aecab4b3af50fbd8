/*
 * Builds a share from page ShareData and hands it to a share handler, taken from the BrowserConfig
 * if it has one and otherwise from BrowserManager2. With neither, it opens ShareManager's share
 * panel and attaches the page's JS result callback. The share is logged for analytics on every
 * path.
 */
package com.quavivik.browser.util;

import android.app.Activity;

import com.quavivik.browser.BrowserManager2;
import com.quavivik.browser.base.BrowserDefaults;
import com.quavivik.browser.config.BrowserConfig;
import com.quavivik.browser.model.ShareData;
import com.quavivik.js.JSCallback;
import com.quavivik.share.ShareManager;
import com.quavivik.share.model.ShareContent;
import com.quavivik.share.wechat.MiniProgramMedia;

final class WebShareRunnable implements Runnable {
    final ShareData shareData;
    final BrowserConfig shareHost;
    final Activity activity;
    final JSCallback callback;
    final String source;
    final String callbackName;

    WebShareRunnable(ShareData shareData, BrowserConfig shareHost, Activity activity, JSCallback callback, String source, String callbackName) {
        this.shareData = shareData;
        this.shareHost = shareHost;
        this.activity = activity;
        this.callback = callback;
        this.source = source;
        this.callbackName = callbackName;
    }

    @Override
    public void run() {
        ShareContent shareContent = new ShareContent();
        shareContent.shareTitle = shareData.getTitle();
        shareContent.description = shareData.getDescription();
        shareContent.link = shareData.getLink();
        shareContent.imageUrl = shareData.getImageUrl();
        shareContent.mTag = shareData.getExtraData();
        // Mini-program media is set only when both user name and path are present; otherwise
        // shareMedia keeps ShareContent's default.
        if(shareData.getUserName() != null && shareData.getPath() != null){
            shareContent.shareMedia = new MiniProgramMedia(shareData.getUserName(), shareData.getPath(), shareData.getLink());
        }

        BrowserDefaults.ShareHandler shareHandler = null;
        // The handler is read through getLoadingStyle on the config, and a non-null one overrides
        // the app-wide share config.
        if(shareHost != null && shareHost.getLoadingStyle()!=null){
            shareHandler = shareHost.getLoadingStyle();
        }else {
            shareHandler = BrowserManager2.getInstance().getShareConfig();
        }
        if(shareHandler!=null){
            // A handler takes over the share fully; no JS result callback is attached on this
            // path.
            shareHandler.share(activity,shareContent);
        }else {
            ShareManager.getInstance(activity).showPanel(activity, shareContent, shareData.getTitle());
            // Attached after the panel is shown, with the callback name the page uses for results.
            ShareHelper3.shareWithShareManager(activity,  callback,  source, callbackName);
        }

        //捕捉行为
        ShareHelper.logShareEvent(activity, shareContent, source);
    }
}
