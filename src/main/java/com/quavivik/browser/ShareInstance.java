/*
 * Holds a single share callback, which takes the activity, the share info and a tag, in an eagerly
 * created singleton. WebBrowserInstanceManager resets it to null once its last WebView is removed,
 * so hosts must set it again for later pages.
 */
package com.quavivik.browser;

import android.app.Activity;

import com.quavivik.browser.model.ShareInfo;

public class ShareInstance {

    private static ShareInstance instance = new ShareInstance();

    private ShareCallback mShareCallback;

    public static ShareInstance getInstance() {
        return instance;
    }

    public ShareCallback getShareCallback() {
        return mShareCallback;
    }

    public void setShareCallback(ShareCallback callback) {
        this.mShareCallback = callback;
    }

    public interface ShareCallback{
        void onShare(Activity activity, ShareInfo shareModel, String tag);
    }
}
