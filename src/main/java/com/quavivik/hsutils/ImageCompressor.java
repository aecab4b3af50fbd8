package com.quavivik.hsutils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.quavivik.common.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * Downsamples toward MAX_WIDTH x MAX_HEIGHT, then lowers JPEG quality to bring the output under
 * MAX_SIZE_KB.
 */
public class ImageCompressor
{
    public static int MAX_SIZE_KB = 500;
    public static int MAX_WIDTH   = 720;
    public static int MAX_HEIGHT  = 480;

    public static int MIN_SAMPLE_WIDTH = 100;

    public static String compressIfLarge(String imgPath)
    {
        String result = imgPath;

        // Compares whole kilobytes by integer division. For example, 513,000 bytes gives 500,
        // which is not over 500, so the file is returned unchanged.
        if (new File(imgPath).length() / 1024 > MAX_SIZE_KB)
        {
            Uri uri = TempFileUtils.createTempFileUri();
            if (uri != null)
            {
                String targetFile = uri.getPath();
                compressImage(imgPath, targetFile);
                // compressImage reports no outcome, so the temp path is returned only when it
                // holds written data.
                if (new File(targetFile).length() > 0)
                {
                    result = targetFile;
                }
            }
            else
            {
                LogUtil.info("Create temp file fail.");
            }
        }
        return result;
    }

    public static void compressImage(String srcFile, String destFile)
    {
        try
        {
            // Decode bounds only, without loading the pixels
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With this set, decodeFile only fills outWidth and outHeight and returns no bitmap.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(srcFile, options);

            // Calculate sample size and load again
            options.inSampleSize = calculateInSampleSize(options, MAX_WIDTH, MAX_HEIGHT);
            // Must be reset before the second decode, or it returns no bitmap again.
            options.inJustDecodeBounds = false;
            Bitmap bmpCompressed = BitmapFactory.decodeFile(srcFile, options);
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            int quality = 100;
            bmpCompressed.compress(Bitmap.CompressFormat.JPEG, quality, os);

            // Lowers quality in steps of 10. After quality 0 the loop stops and writes the result
            // whatever its size.
            while (os.toByteArray().length / 1024 > MAX_SIZE_KB && quality > 0)
            {
                os.reset();
                quality -= 10;
                bmpCompressed.compress(Bitmap.CompressFormat.JPEG, quality, os);
            }

            // Compress and save file
            FileOutputStream fos = new FileOutputStream(destFile);
            fos.write(os.toByteArray());
            fos.flush();
            fos.close();
        }
        catch (OutOfMemoryError e)
        {
            e.printStackTrace();
            new File(destFile).delete();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            new File(destFile).delete();
        }
    }

    /**
     * Example: 1080x1920 is portrait, so the target swaps to 480x720. The ratios are 1920/720 =
     * 2.67, rounded to 3, and 1080/480 = 2.25, rounded to 2. The larger one, 3, is used.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options,
                                             int reqWidth, int reqHeight)
    {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // Do nothing when width is too small
        if (width < MIN_SAMPLE_WIDTH)
        {
            return inSampleSize;
        }

        // Swap required height and width when the orientation of the raw image
        // differs from the orientation of the required image
        if ((width > height && reqWidth < reqHeight) || (width < height && reqWidth > reqHeight))
        {
            int temp = reqWidth;
            reqWidth = reqHeight;
            reqHeight = temp;
        }

        if (height > reqHeight || width > reqWidth)
        {
            // Calculate ratios of height and width to requested height and
            // width
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);

            // Choose the larger ratio as inSampleSize value, so that both
            // dimensions of the final image fit within the requested size.

            inSampleSize = heightRatio >= widthRatio ? heightRatio : widthRatio;
        }

        return inSampleSize;
    }
}
