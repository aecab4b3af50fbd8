/*
 * Builds a mini-program share from ShareInfo and hands it to a share delegate, preferring the one
 * on the given WebViewOptions and otherwise the app-wide one from BrowserManager2. With neither,
 * it shares straight to a friend through ShareManager and attaches the page's JS result callback.
 * The share is logged for analytics on every path.
 */
package com.quavivik.browser.util;

import android.app.Activity;

import com.quavivik.browser.BrowserManager2;
import com.quavivik.browser.WebViewOptions;
import com.quavivik.browser.base.BrowserDefaults;
import com.quavivik.browser.model.ShareInfo;
import com.quavivik.js.JSCallback;
import com.quavivik.share.ShareManager;
import com.quavivik.share.model.ShareContent;
import com.quavivik.share.wechat.MiniProgramMedia;

final class NativeShareRunnable implements Runnable {
    final ShareInfo shareData;
    final WebViewOptions shareHost;
    final Activity activity;
    final JSCallback callback;
    final String source;
    final String callbackName;

    NativeShareRunnable(ShareInfo shareData, WebViewOptions shareHost, Activity activity, JSCallback callback, String source, String callbackName) {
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
        shareContent.imageUrl = shareData.getImageUrl();
        shareContent.mTag = shareData.getExtraData();
        // The mini-program media is always built here, without the null checks the web share path
        // makes.
        shareContent.shareMedia = new MiniProgramMedia(shareData.getUserName(), shareData.getPath(), shareData.getLink());

        BrowserDefaults.ShareDelegate shareDelegate = null;
        // A page-level delegate overrides the app-wide one.
        if(shareHost != null && shareHost.getShareDelegate() != null){
            shareDelegate = shareHost.getShareDelegate();
        }else {
            shareDelegate = BrowserManager2.getInstance().getShareDelegate();
        }
        if(null != shareDelegate){
            // A delegate takes over the share fully; no JS result callback is attached on this
            // path.
            shareDelegate.share(activity, shareContent);
        }else {
            // The default path starts the share first, then attaches the JS callback with the
            // callback name the page expects.
            ShareManager.getInstance(activity).shareMiniProgramToWxFriend(activity, shareContent);
            ShareHelper3.shareWithShareManager(activity,  callback,  source, callbackName);
        }
        // Logged on both paths with the built content and source.
        ShareHelper.logShareEvent(activity, shareContent, source);
    }
}
