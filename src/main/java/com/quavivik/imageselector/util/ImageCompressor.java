package com.quavivik.imageselector.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.quavivik.common.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片压缩器
 */
public class ImageCompressor {

    public static int defaultMaxSize = 200; //KB

    public static int minWidth = 100;
    public static int maxWidth = 720;
    public static int maxHeight = 480;

    /**
     * 使文件大小满足requireKB的要求。
     * 当原始文件大小不大于requireKB时候，则为原始文件路径，否则为一个新的压缩文件路径。
     *
     * @param oldPath   原始文件路径
     * @param requireKB 要求的文件大小(KB)
     * @return 新的文件路径
     */
    public static String limitFileSize(String oldPath, int requireKB) {
        String path = oldPath;
        File oldFile = new File(oldPath);
        // Integer division truncates the size to whole KB, so only files strictly above requireKB
        // are compressed. With requireKB 200, 205,823 bytes is 201 KB and gets compressed, while
        // 205,000 bytes is 200 KB and is returned unchanged.
        if (oldFile.length() / 1024 > requireKB) {
            Uri uri = TempFileUtil.createTempFileUri();
            if (uri != null) {
                String tempPath = uri.getPath();
                compressImage(path, tempPath, requireKB);
                // The temp path is returned only when compressImage left a non-empty file there;
                // otherwise the original path is kept.
                if (tempPath != null && new File(tempPath).length() > 0) {
                    path = tempPath;
                } else {
                    LogUtil.info("Compress image fail.");
                }
            } else {
                LogUtil.info("Create temp file fail.");
            }
        }
        return path;
    }

    /**
     * 使文件大小满足默认要求。
     *
     * @return 新的文件路径
     * @see {@link #limitFileSize(String, int)}
     */
    public static String limitFileSizeDefault(String oldPath) {
        return limitFileSize(oldPath, defaultMaxSize);
    }

    /**
     * 压缩图片
     *
     * @param srcPath 原始文件路径
     * @param desPath 压缩后文件路径
     * @param maxSize 要求的文件大小(KB)
     */
    public static void compressImage(String srcPath, String desPath, int maxSize) {
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // The first pass only reads the image bounds into outWidth and outHeight, without
            // allocating pixels. The sample size is derived from those bounds.
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(srcPath, opts);

            opts.inSampleSize = calculateInSampleSize(opts, maxWidth, maxHeight);
            opts.inJustDecodeBounds = false;
            Bitmap b = BitmapFactory.decodeFile(srcPath, opts);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int quality = 100;

            // If decoding fails, baos stays empty and an empty file is still written to desPath.
            if (b != null) {
                b.compress(Bitmap.CompressFormat.JPEG, 100, baos);

                // Quality steps down by 10, from 90 to 10. If 10 is still too large, the output
                // at quality 10 is kept and written.
                while (baos.toByteArray().length / 1024 > maxSize && quality > 10) {
                    baos.reset();
                    quality -= 10;
                    if (quality > 0) {
                        b.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                    }
                }
            }
            FileOutputStream fos = new FileOutputStream(desPath);
            fos.write(baos.toByteArray());
            fos.flush();
            fos.close();

        } catch (OutOfMemoryError error) {
            error.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
            if (desPath != null) {
                new File(desPath).delete();
            }
        }
    }

    /**
     * Returns the subsample factor for a 720x480 box, turned to match the image's orientation. For
     * 3000x2000, round(3000/720)=4 and round(2000/480)=4, so the result is 4. Because of rounding,
     * 1000x600 gives round(1.39)=1 and is not subsampled.
     */
    private static int calculateInSampleSize(BitmapFactory.Options opts,
                                             int reqWidth, int reqHeight) {
        final int height = opts.outHeight;
        final int width = opts.outWidth;
        int inSampleSize = 1;

        // Images narrower than minWidth are never subsampled.
        if (width < minWidth) {
            return inSampleSize;
        }

        // 在高宽比不变的情况下，将高宽和要求的高宽互换
        if ((width > height && reqWidth < reqHeight)
                || (width < height && reqWidth > reqHeight)) {
            int temp = reqWidth;
            reqWidth = reqHeight;
            reqHeight = temp;
        }

        if (height > reqHeight || width > reqWidth) {
            // Calculate ratios of height and width to requested height and
            // width
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);

            // Choose the larger ratio as inSampleSize value, so that both
            // dimensions are scaled down to about the requested size.
            inSampleSize = heightRatio < widthRatio ? widthRatio : heightRatio;
        }

        return inSampleSize;
    }
}
