/*
 * Records a title set from JavaScript on the activity, but shows it only when no app-configured
 * title exists. A non-empty app title is never replaced by it.
 */
package com.quavivik.browser.view;

import android.text.TextUtils;

import com.quavivik.common.util.LogUtil;

class HJWebViewActivityTitleTask implements Runnable {

    final HJWebViewActivity activity;
    final String title;

    HJWebViewActivityTitleTask(HJWebViewActivity activity, String title) {
        this.activity = activity;
        this.title = title;
    }

    @Override
    public void run() {
        // The title is stored even when it is not shown, so it stays on the activity. A null or
        // empty title is kept but never displayed.
        activity.mJSSettingTitle = title;
        // 如果没有配置APP设置的标题，就用JS设置的标题
        if (TextUtils.isEmpty(activity.mAppSettingTitle) && !TextUtils.isEmpty(activity.mJSSettingTitle)) {
            activity.setTitle(activity.mJSSettingTitle);
            LogUtil.info("set action bar title, js setting title:" + activity.mJSSettingTitle);
        }
    }
}
