/*
 * Downloads an image from a URL, decodes it to a Bitmap and writes it as a JPEG into the public
 * Downloads directory. It then broadcasts a media-scan request for the new file. saveImage does
 * the network and decode step, saveBitmapToDownloads writes the file, and notifyMediaScanner sends
 * the broadcast. Each step runs only when the previous one succeeded. Failures are caught and
 * printed, never rethrown, so callers get no signal of the outcome.
 */
package com.quavivik.browser.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import com.quavivik.common.util.LogUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class ImageSaver {

    /**
     * Opens the connection and reads the whole response on the calling thread.
     */
    public static void saveImage(Context context, String imageUrl) {
        // 使用imageUrl创建一个URL对象
        try {

            URL url = new URL(imageUrl);
            URLConnection conn = url.openConnection();
            // A non-HTTP URL makes this cast throw ClassCastException, which the outer catch logs
            // like any other failure.
            HttpURLConnection httpConn =(HttpURLConnection)conn;
            // A known positive length sizes the stream buffer, while an unknown length (-1) falls
            // back to the default buffer size.
            int  fileSize = httpConn.getContentLength();
            conn.connect();
            // 打开URL
            InputStream is = conn.getInputStream();
            // 利用缓冲字节输入流
            BufferedInputStream  bs = fileSize > 0 ? new BufferedInputStream(is, fileSize) : new BufferedInputStream(is);
            // 解码输入流
            Bitmap bitmap = BitmapFactory.decodeStream(bs);
            // 关闭输入流
            bs.close();
            is.close();


            // 保存图片
            if (bitmap != null){
                // decodeStream returns null for data it cannot decode, and then nothing is written
                // and nothing is logged.
                saveBitmapToDownloads(context, imageUrl, bitmap);
            }
        } catch (Exception e) {
            LogUtil.debug("kkkkkkkk", "图片保存失败");
            e.printStackTrace();
        }
    }

    private static void saveBitmapToDownloads(Context context, String url, Bitmap bitmap) {

        File downloadsDir = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS);
        // Only the last directory level is created, and the result is not checked; a failure shows
        // up later as an IOException when the stream opens.
        if (!downloadsDir.exists()) {
            downloadsDir.mkdir();
        }

        // 构建文件路径
        String imageName = url.split("/")[url.split("/").length - 1];
        File imageFile = new File(downloadsDir, imageName);
        try {
            FileOutputStream fos = new FileOutputStream(imageFile);
            // The output is always JPEG at quality 100, even when the name ends in another
            // extension.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            // 通知媒体库更新
            notifyMediaScanner(context, imageFile);
        } catch (IOException e) {
            LogUtil.debug("kkkkkkkk", "图片保存失败");
            e.printStackTrace();
        }
    }

    private static void notifyMediaScanner(Context context, File file) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file));
        context.sendBroadcast(mediaScanIntent);
        LogUtil.debug("kkkkkkkk", "图片保存成功");
    }
}
