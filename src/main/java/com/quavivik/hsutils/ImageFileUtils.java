/*
 * Builds JPEG file paths in the image cache directory and writes bitmaps there under a size limit.
 * createImageFile names a file after the caller's name or, if that is empty, after the current
 * time, and creates the file on disk. saveBitmap then fills a given path with the encoded bitmap.
 */
package com.quavivik.hsutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.quavivik.common.cache.FileUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * DESC：图片文件工具类
 */
public class ImageFileUtils
{

    /**
     * 压缩到多少KB以内
     */
    public static int MAX_FILE_SIZE_KB = 1500 ;
    
    public static String getSaveDirectory(Context context){
        // The trailing separator lets callers append a bare file name.
        return FileUtil.getImageCacheDir(context).getAbsolutePath() + File.separator ;
    }

    /**
     * 获取默认存储路径.
     * 
     * @param context
     * @return
     */
    public static File createDefaultImageFile(Context context) {
        return createImageFile(context, null);
    }

    /**
     * 创建存储路径.
     * 
     * @param filename
     * @return
     */
    public static File createImageFile(Context context, @Nullable
                                       String filename) {
        // The time stamp has one-second resolution, so two unnamed files created within the same
        // second get the same name, and createNewFile leaves the existing file as it is.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = filename;
        if (TextUtils.isEmpty(filename)) {
            imageFileName = timeStamp;
        }
        File image = new File(getSaveDirectory(context) + imageFileName + ".jpg");
        try {
            image.createNewFile();
        } catch (IOException e) {
            e.printStackTrace() ;
        }
        
        return image;
    }

    /**
     * 保存图片.
     * 
     * @param bitmap
     * @param path
     */
    public static void saveBitmap(Bitmap bitmap, String path)
    {
        try
        {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int quality = 100;
            // The first PNG pass at full quality is kept if it is within the limit. Otherwise the
            // loop re-encodes as JPEG at quality 90, 80 and so on down to 0, at most ten tries,
            // and stops at the first one that fits. Sizes are compared in whole KB, so 1,536,999
            // bytes counts as 1500 KB and passes.
            bitmap.compress(Bitmap.CompressFormat.PNG, quality, baos);

            // 循环判断压缩后图片是否大于MAX_FILE_SIZE_KB,大于继续压缩
            while (baos.toByteArray().length / 1024 > MAX_FILE_SIZE_KB && quality > 0)
            {
                // 重置baos即清空baos
                baos.reset();
                // 每次都减少10
                quality -= 10;
                // 这里压缩quality%，把压缩后的数据存放到baos中
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            }

            // The last encoding is written even if it still exceeds the limit at quality 0.
            FileOutputStream fos = new FileOutputStream(path);
            fos.write(baos.toByteArray());
            fos.flush();
            fos.close();
        }
        catch (OutOfMemoryError oom)
        {
            oom.printStackTrace();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

}
