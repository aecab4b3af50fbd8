/*
 * The implementer receives the page's Activity together with a CompletionCallback argument when
 * the page reports success.
 */
package com.quavivik.browser;

import android.app.Activity;

/**
 * 网页页面初始化完成后的回调，由JSWebViewActivity.start传入
 */
public interface CompletionCallback {
    void onSuccess(Activity activity, CompletionCallback callback);
}
