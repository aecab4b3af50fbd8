/*
 * Records a title set by page script and shows it as the activity title unless the app has set its
 * own.
 */
package com.quavivik.browser.view;

import android.text.TextUtils;

import com.quavivik.common.util.LogUtil;

class SetJsTitleRunnable implements Runnable {

    private final String jsSettingTitle;
    private final X5HJWebViewActivity activity;

    SetJsTitleRunnable(X5HJWebViewActivity activity, final String title) {
        this.activity = activity;
        jsSettingTitle = title;
    }

    @Override
    public void run() {
        activity.mJSSettingTitle = jsSettingTitle;
        // For example, an empty app title and a JS title of "Cart" set the title to Cart; an app
        // title of "Home" only stores Cart.
        if (TextUtils.isEmpty(activity.mAppSettingTitle) && !TextUtils.isEmpty(activity.mJSSettingTitle)) {
            activity.setTitle(activity.mJSSettingTitle);
            LogUtil.info("set action bar title, js setting title:" + activity.mJSSettingTitle);
        }
    }
}
