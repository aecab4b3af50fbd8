/*
 * Background job that makes sure a PNG copy of the app icon exists in the image cache, and
 * publishes its path in ShareManager.shareImagePath for later shares.
 */
package com.quavivik.share;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import com.quavivik.common.cache.FileUtil;

import java.io.File;

class ShareImageTask implements Runnable {

    final ShareManager shareManager;

    final Context context;

    ShareImageTask(ShareManager manager, Context context) {
        shareManager = manager;
        this.context = context;
    }

    @Override
    public void run() {
        try {
            // The path is set before any file work, e.g. package com.example.app gives
            // <cache>/com.example.app_share.png.
            ShareManager.shareImagePath = FileUtil.getImageCachePath(this.context) + File.separator + this.context.getPackageName() + "_share.png";
            File desFile = new File(ShareManager.shareImagePath);
            // An existing file is reused; the icon is drawn and written only when the file is
            // missing.
            if (!desFile.exists()) {
                Bitmap bitmap = ShareUtils.drawableToBitmap(context.getPackageManager()
                        .getApplicationIcon(context.getPackageName()));
                ShareUtils.saveBitmapToFile(bitmap, ShareManager.shareImagePath);
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
