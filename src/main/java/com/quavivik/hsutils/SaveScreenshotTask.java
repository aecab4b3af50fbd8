/*
 * Writes a captured screenshot bitmap to a new timestamped image file off the main thread, then
 * reports the path back on the main thread through CallbackNotifyTask.
 */
package com.quavivik.hsutils;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.quavivik.common.util.LogUtil;

import java.io.File;

/**
 * 保存截屏的任务.
 */
final class SaveScreenshotTask implements Runnable
{

    final ViewGroup           rootView;
    final Bitmap              bitmap;
    final ViewScreenshotUtils.ScreenshotCallback callback;


    SaveScreenshotTask(ViewGroup rootView, Bitmap bitmap, ViewScreenshotUtils.ScreenshotCallback cb)
    {
        this.rootView = rootView;
        this.bitmap = bitmap;
        this.callback = cb;
    }

    @Override
    public void run()
    {
        File imageFile = ImageFileUtils.createDefaultImageFile(rootView.getContext());
        final String destPath = imageFile.getAbsolutePath();
        LogUtil.debug("destPath====" + destPath);
        ImageFileUtils.saveBitmap(bitmap, destPath);
        // Posting to the main looper makes the callback run on the UI thread, whichever thread
        // runs this task.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        CallbackNotifyTask task = new CallbackNotifyTask(this, destPath);
        mainHandler.post(task);
        // Recycling happens only after saveBitmap has returned, because the write is synchronous;
        // the bitmap must not be used after this point.
        bitmap.recycle();
        System.gc();
    }
}
