/*
 * Background task started by ShareHelper.shareScreenshot. It saves a screenshot of the activity
 * into the image cache off the main thread, then on the foreground dismisses the loading dialog,
 * takes the share data registered for the activity or builds it from the page title and link,
 * passes it to the registered share listener, and finally calls the callback's onFinish.
 */
package com.quavivik.browser.util;

import com.quavivik.acionbar.ActionBarActivity;
import com.quavivik.browser.BrowserContextRegistry;
import com.quavivik.browser.model.ShareData;
import com.quavivik.common.cache.FileUtil;
import com.quavivik.common.thread.TaskExecutor;
import com.quavivik.common.util.TimeUtils;
import com.quavivik.js.LoadingDialog;

import java.io.File;

final class ScreenshotTask extends TaskExecutor.DeprecatedTask {

    final ActionBarActivity activity;
    final String link;
    final ShareHelper.ShareScreenshotCallback callback;

    ScreenshotTask(Void params, ActionBarActivity activity, String link, ShareHelper.ShareScreenshotCallback callback) {
        super(params);
        this.activity = activity;
        this.link = link;
        this.callback = callback;
    }

    @Override
    protected Object onDoInBackground(Object o) {
        return saveScreenshot((Void)o);
    }

    @Override
    protected void onPostExecuteForeground(Object o) {
        onScreenshotSaved((String)o);
    }

    protected String saveScreenshot(Void v) {
        String screenshotPath = FileUtil.getImageCachePath(activity);
        String fileName = TimeUtils.getTimeStamp();
        // Path is the image cache directory, a separator, a timestamp and ".jpg".
        screenshotPath += File.separator + fileName + ".jpg";
        File file = new File(screenshotPath);
        ScreenshotUtil.saveScreenshot(activity, file);
        // The absolute path becomes the background result handed to onScreenshotSaved on the
        // foreground.
        return file.getAbsolutePath();
    }

    protected void onScreenshotSaved(String imagePath){
        // Dismissed first, so the dialog shown by shareScreenshot closes on every path.
        LoadingDialog.getInstance().dismiss();
        ShareData data = BrowserContextRegistry.getInstance().getShareTarget(activity);
        String extraData = BrowserContextRegistry.getInstance().getTag(activity);

        // Without registered share data, the action bar title becomes the title, the link serves
        // as both description and link, and the saved local file path becomes the image.
        if (data == null) {
            data = new ShareData();
            data.setTitle(activity.getHJActionBar().getTitleView().getText().toString());
            data.setDescription(link);
            data.setLink(link);
            data.setImageUrl(imagePath);
        }
        // With no listener registered nothing is shared, but onFinish still runs.
        if (BrowserContextRegistry.getInstance().getShareListener(activity) != null) {
            BrowserContextRegistry.getInstance().getShareListener(activity).onShare(activity, data, extraData);
        }
        callback.onFinish();
    }
}
