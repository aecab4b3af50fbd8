/*
 * Entry points for sharing from the browser: logs share analytics events, and starts a screenshot
 * share that shows a toast and loading dialog before running ScreenshotTask in the background. It
 * also defines the property keys shared by the analytics calls here and in ShareResultListener.
 */
package com.quavivik.browser.util;

import android.app.Activity;

import com.quavivik.acionbar.ActionBarActivity;
import com.quavivik.commbrowser.R;
import com.quavivik.common.thread.TaskExecutor;
import com.quavivik.common.util.ToastUtils;
import com.quavivik.framework.bi.AnalyticsTracker;
import com.quavivik.js.LoadingDialog;
import com.quavivik.share.model.ShareContent;

import java.util.HashMap;

public class ShareHelper {
    /**
     * Event name sent to the analytics tracker for every logged share.
     */
    public static final String SHARE_EVENT = "Bi_webView_share";
    public static final String URL_KEY = "url";
    public static final String LINK_KEY = "link";
    public static final String TITLE_KEY = "title";
    public static final String SOURCE_KEY = "source";
    public static final String PLATFORM_KEY = "platform";

    /**
     * 埋点
     */
    public static void logShareEvent(Activity context, ShareContent content, String source){
        HashMap<String, String> properties = new HashMap<>();
        // The content link is logged under the url key, while ShareResultListener uses the link
        // key.
        properties.put(URL_KEY, content.link);
        properties.put(TITLE_KEY, content.shareTitle);
        properties.put(SOURCE_KEY, source);
        AnalyticsTracker.getInstance().trackEvent(context, SHARE_EVENT, properties);
    }

    /**
     * Save screenshot by Actionbar Activity.
     * @param activity current activity.
     * @param link url
     */
    public static void shareScreenshot(final ActionBarActivity activity, final String link, final ShareScreenshotCallback callback){
        // onStart runs on the calling thread before the toast and dialog; onFinish is called later
        // by ScreenshotTask on the foreground.
        callback.onStart();
        ToastUtils.showToast(activity, activity.getString(R.string.screen_shot_share_ing));
        // ScreenshotTask dismisses this dialog when the screenshot is saved.
        LoadingDialog.getInstance().show(activity);

        // save the screenshot in a background task
        TaskExecutor.DeprecatedTask deprecatedTask = new ScreenshotTask(null, activity, link, callback);
        TaskExecutor.execute(deprecatedTask);
    }

    /**
     * Screenshot share callback.
     */
    public interface ShareScreenshotCallback{
        /**
         * Called on the caller's thread before the screenshot is taken.
         */
        void onStart();
        /**
         * Called after the share listener, if one is registered, has received the data.
         */
        void onFinish();
    }
}
