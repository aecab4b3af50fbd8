/*
 * Draws the activity's decor view into an ARGB bitmap and writes it as JPEG at quality 90 to the
 * given file, creating parent directories when needed. Write failures are printed and swallowed,
 * so the caller gets no signal either way.
 */
package com.quavivik.browser.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 把当前页面（窗口的根视图）截图保存成JPEG文件，供截图分享
 */
public final class ScreenshotUtil {

    private ScreenshotUtil() {
    }

    public static void saveScreenshot(Activity activity, File file) {
        View view = activity.getWindow().getDecorView();
        // A view that has not been laid out yet has zero size. Returning here creates no file,
        // where createBitmap would throw on a zero width or height.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Recycled in finally so the full-screen bitmap, at four bytes per pixel, is freed
            // even when writing fails.
            bitmap.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
