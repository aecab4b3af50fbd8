/*
 * Static helpers that turn share-image references into bitmaps, local files and size-capped JPEG
 * thumbnail bytes for share targets. Network images are downloaded into a cache file whose name
 * comes from getShareImagePath, and loadImageScaled, getMiniThumbnail and resolveLocalPath all
 * look for that same file. Loading falls back to the default share image, then posts a UI-thread
 * runnable to report the failure. getMiniThumbnail first loads the image so the cached file
 * exists, then a compressor sample-decodes it from disk, scales it to the source aspect ratio and
 * lowers JPEG quality step by step until the bytes fit a cap. UriScheme recognizes and strips the
 * scheme prefixes that resolveLocalPath handles.
 */
package com.quavivik.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.quavivik.common.cache.FileUtil;
import com.quavivik.common.util.HashUtils;
import com.quavivik.common.util.LogUtil;
import com.quavivik.restvolley.image.ImageLoadOptions;
import com.quavivik.restvolley.image.ImageLoader;
import com.quavivik.restvolley.request.RestRequest;
import com.quavivik.share.model.ShareContent;
import com.quavivik.share.wechat.MiniProgramMedia;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import junit.framework.Assert;

public class ShareUtils
{

    /**
     * Chunk size for the stream copies in readStreamBytes and resolveLocalPath.
     */
    public static final int BUFFER_SIZE = 10240;

    /**
     * Default thumbnail edge, used by getMiniThumbnail when the caller passes a width or height of
     * zero or less.
     */
    public static final int THUMB_WIDTH = 240;// 宽(单位px)
    public static final int THUMB_HEIGHT = 240;// 高(单位px)

    public static final int IMAGE_MAX_WIDTH = 1024;// 最大缩放宽度
    public static final int IMAGE_MAX_HEIGHT = 1024;// 最大缩放高度

    /**
     * Byte cap for mini-program thumbnails (131072 bytes); compressThumbnailLarge keeps lowering
     * JPEG quality while its output is larger.
     */
    public static final int LARGE_THUMB_MAX_BYTES = 128 * 1024;// 大缩图最大长度
    /**
     * Byte cap for ordinary thumbnails (32768 bytes), applied the same way by compressThumbnail.
     */
    public static final int THUMB_MAX_BYTES = 32 * 1024;// 小缩图最大长度

    /**
     * With MAX_QUALITY, the quality loops try 100, 90, and so on down to 10, which is at most ten
     * encodings.
     */
    public static final int QUALITY_STEP = 10;// 压缩步长
    public static final int MAX_QUALITY = 100; // 最大压缩质量 (0-100)

    private static final String TAG = "ShareUtils";

    /**
     * Upper bound on the sampled pixel count in the compressors; inSampleSize is raised until
     * outWidth*outHeight/inSampleSize is no larger.
     */
    private static final int MAX_PIXELS = 2764800;

    /**
     * 加载图片
     */
    public static Bitmap loadImage(Context context, String imagePath)
    {
        // A width and height of 0 mean no target size is set on the load options.
        return loadImageScaled(context, imagePath, 0, 0);
    }

    /**
     * 加载图片
     */
    public static Bitmap loadImageScaled(Context context, String imagePath, int width, int height)
    {
        Bitmap bitmap = null;

        // An empty path loads the default share image with no size options, and no error is
        // reported on this branch even if that load fails.
        if (TextUtils.isEmpty(imagePath))
        {
            // 加载默认图
            bitmap = ImageLoader.getInstance(context).loadImageSync("file://" + ShareManager.shareImagePath);
        }
        else
        {
            ImageLoadOptions requestOptions = null;
            // Size options apply only when both dimensions are non-zero; with one of them zero,
            // the other is ignored too.
            if (width != 0 && height != 0)
            {
                requestOptions = ImageLoadOptions.create().height(height).width(width);
            }
            else
            {
                requestOptions = ImageLoadOptions.create();
            }

            // A network image is fetched into the cache file named after its URL, so a second
            // share of the same URL finds the file and skips the download.
            if (ShareUtils.isNetworkUrl(imagePath))
            {
                // 网络图片下载保存在本地
                String localImagePath = getShareImagePath(context, imagePath);
                boolean cached = (new File(localImagePath)).exists();
                if (!cached)
                {
                    RestRequest.download(context, imagePath, localImagePath);
                }
                bitmap = ImageLoader.getInstance(context).loadImageSync("file://" + localImagePath, requestOptions);
            }
            else
            {
                bitmap = ImageLoader.getInstance(context).loadImageSync("file://" + imagePath, requestOptions);
            }

            // A missing or undecodable image falls back to the default share image, scaled with
            // the same options.
            if (bitmap == null)
            {
                // 加载默认图
                bitmap = ImageLoader.getInstance(context).loadImageSync("file://" + ShareManager.shareImagePath, requestOptions);
            }

            // Only an Activity can post to its UI thread, so with any other Context a null result
            // is returned without a toast or tracking event.
            if (bitmap == null)
            {
                if (context instanceof Activity)
                {
                    Activity activity = (Activity) context;
                    activity.runOnUiThread(new ShareErrorReporter(context, imagePath));
                }
            }
        }

        return bitmap;
    }

    /**
     * Maps a URL or path to a file in the image cache directory named by its digest plus
     * "_share.png"; loadImageScaled, getMiniThumbnail and resolveLocalPath rely on this same name
     * to find an earlier copy.
     */
    public static String getShareImagePath(Context context, String shareImageUrl)
    {
        String suffix = "_share.png";
        return FileUtil.getImageCachePath(context) + File.separator
                + HashUtils.HashDigester.digest(shareImageUrl) + suffix;
    }

    /**
     * 保存图片到文件
     */
    public static void saveBitmapToFile(Bitmap bitmap, String target)
    {
        // A null bitmap or empty target does nothing; the output is always JPEG at quality 100,
        // whatever extension the target has.
        if (bitmap != null && !TextUtils.isEmpty(target))
        {
            BufferedOutputStream bos = null;
            try
            {
                File f = com.quavivik.common.util.FileUtil.createFile(target);
                // If the file can't be created the method returns silently, and write errors are
                // only printed, so callers get no signal of failure.
                if (f == null)
                {
                    return;
                }

                bos = new BufferedOutputStream(new FileOutputStream(f));
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            finally
            {
                if (bos != null)
                {
                    try
                    {
                        bos.close();
                    }
                    catch (IOException e)
                    {
                    }
                }
            }
        }
    }

    /**
     * 采样形式解码文件
     */
    public static Bitmap decodeFileSampled(String file, long expectedBitmapBytes)
    {
        Bitmap sample;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions and allocates no pixel memory.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file, options);

        int pixels = options.outWidth * options.outHeight;
        // The size estimate assumes four bytes per pixel, whatever the file's own format.
        int rawExpectedBitmapBytes = pixels * 4;// Always four bytes per pixel

        // An image within the budget decodes at full size.
        if (rawExpectedBitmapBytes <= expectedBitmapBytes)
        {
            options.inJustDecodeBounds = false;
            sample = BitmapFactory.decodeFile(file, options);
        }
        else
        {
            options.inJustDecodeBounds = false;
            // Area shrinks with the square of the sample size, hence the square root. Example:
            // 2000×1000 gives 8,000,000 bytes, and with a budget of 1,000,000 the long division
            // yields 8, sqrt about 2.83, ceil 3. The division truncates, so 8,900,000 bytes would
            // also give 8.
            int desired = (int) Math.ceil(Math.sqrt(rawExpectedBitmapBytes / expectedBitmapBytes));
            // A negative budget makes the quotient negative, and its square root is NaN, which
            // casts to 0, so the sample size is clamped to 1.
            if (desired <= 0)
            {
                desired = 1;
            }
            options.inSampleSize = desired;
            sample = BitmapFactory.decodeFile(file, options);
        }
        return sample;
    }

    /**
     * 采样形式解码流
     */
    public static Bitmap decodeStreamSampled(InputStream stream, long expectedBitmapBytes)
    {
        // The stream is first read into a byte array, because a stream can't be rewound for the
        // second decode pass. The whole encoded image is held in memory, and the stream is not
        // closed here.
        Bitmap sample;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        byte[] data;
        try
        {
            data = readStreamBytes(stream);
        }
        catch (IOException e)
        {
            e.printStackTrace();
            // A read failure returns null; otherwise sampling follows the same rule as
            // decodeFileSampled.
            return null;
        }
        BitmapFactory.decodeByteArray(data, 0, data.length, options);

        int pixels = options.outWidth * options.outHeight;
        int rawExpectedBitmapBytes = pixels * 4;// Always four bytes per pixel

        if (rawExpectedBitmapBytes <= expectedBitmapBytes)
        {
            options.inJustDecodeBounds = false;
            sample = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        }
        else
        {
            options.inJustDecodeBounds = false;
            int desired = (int) Math.ceil(Math.sqrt(rawExpectedBitmapBytes / expectedBitmapBytes));
            if (desired <= 0)
            {
                desired = 1;
            }
            options.inSampleSize = desired;
            sample = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        }
        return sample;
    }

    private static byte[] readStreamBytes(InputStream stream) throws IOException
    {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // A null stream yields an empty array rather than an exception.
        if (stream == null)
        {
            return bos.toByteArray();
        }
        byte[] buffer = new byte[BUFFER_SIZE];
        int read;
        while ((read = stream.read(buffer)) != -1)
        {
            bos.write(buffer, 0, read);
        }
        return bos.toByteArray();
    }

    /**
     * 是否网络路径
     */
    public static boolean isNetworkUrl(String url)
    {
        boolean isUrl = false;

        if (!TextUtils.isEmpty(url))
        {
            url = url.trim().toLowerCase();
            if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("ftp://"))
            {
                isUrl = true;
            }
        }
        return isUrl;
    }

    /**
     * Drawable转Bitmap类型
     */
    public static Bitmap drawableToBitmap(Drawable drawable)
    {
        Bitmap bmp = null;
        // A BitmapDrawable hands back the bitmap it already holds, without drawing.
        if (drawable instanceof BitmapDrawable)
        {
            bmp = ((BitmapDrawable) drawable).getBitmap();
        }
        else
        {
            // Other drawables are drawn at their intrinsic size onto a new ARGB_8888 bitmap;
            // createBitmap rejects a width or height of 0 or less, such as the -1 reported by
            // drawables without an intrinsic size.
            bmp = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bmp);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }
        return bmp;
    }

    /**
     * 获取Bitmap占用的总内存
     */
    public static int getBitmapSize(Bitmap bitmap)
    {
        if (bitmap == null)
        {
            return 0;
        }

        // From KITKAT on, the full allocation is reported, which can exceed the pixel bytes when a
        // bitmap reuses a larger buffer; older versions give byteCount or rowBytes×height.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT)
        {
            return bitmap.getAllocationByteCount();
        }
        else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR1)
        {
            return bitmap.getByteCount();
        }
        else
        {
            return bitmap.getRowBytes() * bitmap.getHeight();
        }
    }

    public static int getBytesPerPixel(Bitmap bitmap)
    {
        if (bitmap == null)
        {
            return 1;
        }

        // Row stride divided by width in integer math: a 100-pixel-wide ARGB_8888 bitmap has 400
        // row bytes, giving 4, and RGB_565 gives 2.
        return bitmap.getRowBytes() / bitmap.getWidth();
    }

    /**
     * Returns JPEG thumbnail bytes for the model's image, or null. loadImage runs first so a
     * network image is downloaded to its cache file, and the compressors then read that file path;
     * a local imageUrl is used as the path directly.
     */
    public static byte[] getMiniThumbnail(Activity activity, ShareContent model, int width, int height)
    {
        // A failed load posts ShareResultRunnable but does not stop the method; compression is
        // still attempted and may post a second runnable below.
        if (loadImage(activity, model.imageUrl) == null)
        {
            activity.runOnUiThread(new ShareResultRunnable(activity, model));
        }

        String imagePath = null;
        if (ShareUtils.isNetworkUrl(model.imageUrl))
        {
            imagePath = getShareImagePath(activity, model.imageUrl);
        }
        else
        {
            imagePath = model.imageUrl;
        }

        // Sizes of 0 or less fall back to 240×240.
        if (width <= 0)
        {
            width = THUMB_WIDTH;
        }

        if (height <= 0)
        {
            height = THUMB_HEIGHT;
        }

        byte[] thumb = null;

        // Mini-program shares get the 128 KB cap, and all other media the 32 KB cap.
        if (model.shareMedia instanceof MiniProgramMedia)
        {
            LogUtil.debug("kkkkkkkk","share mini extractMiniThumbNail");
            thumb = ShareUtils.compressThumbnailLarge(imagePath, width, height);
        }
        else
        {
            LogUtil.debug("kkkkkkkk","share mini extractThumbNail");
            thumb = ShareUtils.compressThumbnail(imagePath, width, height);
        }

        // Null means the file could not be decoded or memory ran out; DelayedShareResultRunnable
        // is then posted on the UI thread and null is returned.
        if (thumb == null)
        {
            activity.runOnUiThread(new DelayedShareResultRunnable(activity, model));
        }

        return thumb;
    }

    /**
     * Sample-decodes sourcePath, scales it to fit the target box with the source aspect ratio
     * kept, and re-encodes it as JPEG at falling quality until it is at most THUMB_MAX_BYTES or
     * quality 10 has been tried. Returns null if decoding fails or memory runs out.
     */
    public static byte[] compressThumbnail(String sourcePath, int resizeHeight, int resizeWidth)
    {
        // Precondition: a non-empty path and positive sizes; otherwise junit's Assert throws
        // AssertionFailedError, which is not caught below.
        Assert.assertTrue(sourcePath != null && !sourcePath.equals("") && resizeHeight > 0 && resizeWidth > 0);

        byte[] result = null;

        BitmapFactory.Options opts = new BitmapFactory.Options();
        try
        {
            // The bounds-only decode fills outWidth and outHeight; the recycle covers the case of
            // a non-null bitmap.
            opts.inJustDecodeBounds = true;

            Bitmap tempBitmap = BitmapFactory.decodeFile(sourcePath, opts);
            if (tempBitmap != null)
            {
                tempBitmap.recycle();
            }

            // The larger ratio wins so both sides fit, then it is truncated to an integer.
            // Example: a 1200×800 source and a 240×240 target give ratios 5 and 3.33, so
            // inSampleSize is 5.
            double factorHeight = opts.outHeight * 1e0 / resizeHeight;
            double factorWidth = opts.outWidth * 1e0 / resizeWidth;
            double factor = factorHeight < factorWidth ? factorWidth : factorHeight;
            opts.inSampleSize = (int) factor; // 采样步长

            // A ratio below 2, meaning a source smaller than or close to the target, decodes at
            // full size.
            if (opts.inSampleSize <= 1)
            {
                opts.inSampleSize = 1;
            }

            // The pixel count is divided by inSampleSize itself, not by its square. In the
            // example, 1200×800/5 = 192,000, under MAX_PIXELS, so the loop doesn't run.
            while (opts.outHeight * opts.outWidth / opts.inSampleSize > MAX_PIXELS)
            {
                opts.inSampleSize++;
            }

            // 按原图比例调整目标尺寸
            if (factorHeight < factorWidth)
            {
                // The limiting side keeps the target length and the other side follows the source
                // ratio: in the example the width stays 240 and the height becomes 240×800/1200 =
                // 160.
                resizeHeight = (int) (resizeWidth * 1e0 * opts.outHeight / opts.outWidth);
            }
            else
            {
                resizeWidth = (int) (resizeHeight * 1e0 * opts.outWidth / opts.outHeight);
            }

            opts.inJustDecodeBounds = false;
            // RGB_565 stores two bytes per pixel and no alpha, which JPEG output can't keep
            // anyway.
            opts.inPreferredConfig = Bitmap.Config.RGB_565;

            Bitmap originBitmap = BitmapFactory.decodeFile(sourcePath, opts);// 原采样图
            if (originBitmap == null)
            {
                return null;
            }

            // createScaledBitmap can return the source itself when the size already matches, so
            // the original is recycled only when a new bitmap was made.
            Bitmap resizeBitmap = Bitmap.createScaledBitmap(originBitmap, resizeWidth, resizeHeight, true);// 缩放图

            if (resizeBitmap != originBitmap)
            {
                originBitmap.recycle();
            }

            if (resizeBitmap == null)
            {
                resizeBitmap = originBitmap;
            }

            int bytesSize = 0;
            int bytesQuality = MAX_QUALITY;
            // Each pass encodes from scratch at a quality 10 lower than the last. result keeps the
            // last encoding, so an image that never fits the cap is still returned after the
            // quality-10 pass.
            do
            {
                ByteArrayOutputStream os = new ByteArrayOutputStream();
                resizeBitmap.compress(Bitmap.CompressFormat.JPEG, bytesQuality, os);
                result = os.toByteArray();
                bytesSize = result.length;
                try
                {
                    os.close();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                bytesQuality -= QUALITY_STEP;
            } while (bytesQuality >= QUALITY_STEP && bytesSize > THUMB_MAX_BYTES);

            // The scaled bitmap is recycled once its bytes are taken, so no decoded pixels outlive
            // the call.
            resizeBitmap.recycle();
        }
        catch (OutOfMemoryError e)
        {
            // Only OutOfMemoryError is caught; it turns into a null result.
            e.printStackTrace();
            result = null;
        }

        return result;
    }

    /**
     * Same steps as compressThumbnail; only the stop condition differs, using the 128 KB
     * LARGE_THUMB_MAX_BYTES cap.
     */
    public static byte[] compressThumbnailLarge(String sourcePath, int resizeHeight, int resizeWidth)
    {
        Assert.assertTrue(sourcePath != null && !sourcePath.equals("") && resizeHeight > 0 && resizeWidth > 0);

        byte[] result = null;

        BitmapFactory.Options opts = new BitmapFactory.Options();
        try
        {
            opts.inJustDecodeBounds = true;

            Bitmap tempBitmap = BitmapFactory.decodeFile(sourcePath, opts);
            if (tempBitmap != null)
            {
                tempBitmap.recycle();
            }

            double factorHeight = opts.outHeight * 1e0 / resizeHeight;
            double factorWidth = opts.outWidth * 1e0 / resizeWidth;
            double factor = factorHeight < factorWidth ? factorWidth : factorHeight;
            opts.inSampleSize = (int) factor; // 采样步长

            if (opts.inSampleSize <= 1)
            {
                opts.inSampleSize = 1;
            }

            while (opts.outHeight * opts.outWidth / opts.inSampleSize > MAX_PIXELS)
            {
                opts.inSampleSize++;
            }

            // 按原图比例调整目标尺寸
            if (factorHeight < factorWidth)
            {
                resizeHeight = (int) (resizeWidth * 1e0 * opts.outHeight / opts.outWidth);
            }
            else
            {
                resizeWidth = (int) (resizeHeight * 1e0 * opts.outWidth / opts.outHeight);
            }

            opts.inJustDecodeBounds = false;
            opts.inPreferredConfig = Bitmap.Config.RGB_565;

            // A path that isn't a decodable image returns null here, before any scaling.
            Bitmap originBitmap = BitmapFactory.decodeFile(sourcePath, opts);// 原采样图
            if (originBitmap == null)
            {
                return null;
            }

            Bitmap resizeBitmap = Bitmap.createScaledBitmap(originBitmap, resizeWidth, resizeHeight, true);// 缩放图

            if (resizeBitmap != originBitmap)
            {
                originBitmap.recycle();
            }

            if (resizeBitmap == null)
            {
                resizeBitmap = originBitmap;
            }

            int bytesSize = 0;
            int bytesQuality = MAX_QUALITY;
            // Example: a 150 KB encoding at quality 100 triggers another pass at 90, and a 100 KB
            // result there ends the loop.
            do
            {
                ByteArrayOutputStream os = new ByteArrayOutputStream();
                resizeBitmap.compress(Bitmap.CompressFormat.JPEG, bytesQuality, os);
                result = os.toByteArray();
                bytesSize = result.length;
                try
                {
                    os.close();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                bytesQuality -= QUALITY_STEP;
            } while (bytesQuality >= QUALITY_STEP && bytesSize > LARGE_THUMB_MAX_BYTES);

            resizeBitmap.recycle();
        }
        catch (OutOfMemoryError e)
        {
            e.printStackTrace();
            result = null;
        }

        return result;
    }

    /***
     * 仅包含图片分享
     */
    public static boolean isImageOnly(ShareContent model)
    {
        // True only for a bare image: no title, no description, no media object, and a non-empty
        // imageUrl. A null model is false.
        if (model == null)
        {
            return false;
        }

        return TextUtils.isEmpty(model.shareTitle) && TextUtils.isEmpty(model.description) && model.shareMedia == null
                && !TextUtils.isEmpty(model.imageUrl);
    }
    
    public static boolean isAbsolutePath(String imagePath)
    {
        if(TextUtils.isEmpty(imagePath))
        {
            return false;
        }
        return imagePath.startsWith("/");
    }
    
    /**
     * 返回本地路徑
     */
    public static String resolveLocalPath(Context context, String imagePath)
    {
        // Turns an image reference into a path on local disk, copying content, asset and drawable
        // sources into the cache file from getShareImagePath. An existing cache file is returned
        // before the scheme is checked, so a source already copied or downloaded is not reopened.
        // Empty input comes back unchanged.
        if(!TextUtils.isEmpty(imagePath))
        {
            String shareImagePath = getShareImagePath(context, imagePath);
            File file = new File(shareImagePath);
            if(file.exists())
            {
                return shareImagePath;
            }
            
            FileOutputStream output = null;
            BufferedInputStream bufferedInputStream = null;

            UriScheme scheme = UriScheme.ofUri(imagePath);
            switch (scheme)
            {
                case FILE:
                    return UriScheme.FILE.crop(imagePath);
                case CONTENT:
                    try
                    {
                        InputStream inputStream = context.getContentResolver().openInputStream(Uri.parse(imagePath));
                        bufferedInputStream = new BufferedInputStream(inputStream);
                    }
                    catch (FileNotFoundException e)
                    {
                        e.printStackTrace();
                    }
                    break;
                case ASSETS:
                    String filePath = UriScheme.ASSETS.crop(imagePath);
                    try
                    {
                        InputStream inputStream = context.getAssets().open(filePath);
                        bufferedInputStream = new BufferedInputStream(inputStream);
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                    
                    break;
                case DRAWABLE:
                    String drawableIdString = UriScheme.DRAWABLE.crop(imagePath);
                    int drawableId = Integer.parseInt(drawableIdString);
                    InputStream inputStream = context.getResources().openRawResource(drawableId);
                    bufferedInputStream = new BufferedInputStream(inputStream);
                    break;
                // HTTP, HTTPS and unknown schemes are returned unchanged, and network URLs are not
                // downloaded here, so a plain path such as "/sdcard/a.png" comes back as given.
                default:
                    return imagePath;
            }
            
            // The source is copied in BUFFER_SIZE chunks into the cache file, which
            // FileUtil.createFile creates first.
            if(bufferedInputStream != null)
            {
                com.quavivik.common.util.FileUtil.createFile(shareImagePath);
                try
                {
                    output = new FileOutputStream(file);
                    byte[] buffer = new byte[BUFFER_SIZE];
                    int read = 0;
                    while ((read = bufferedInputStream.read(buffer)) != -1)
                    {
                        output.write(buffer, 0, read);
                    }
                    output.flush();
                }
                catch (FileNotFoundException e)
                {
                    e.printStackTrace();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
                finally
                {
                    if (output != null)
                    {
                        try
                        {
                            output.close();
                        }
                        catch (IOException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
                
                // Copy errors are caught above, so this close of the input stream is still reached
                // after a failed copy.
                try
                {
                    bufferedInputStream.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
            
            return shareImagePath;
        }
        else
        {
            return imagePath;
        }
    }
    
    /**
     * Schemes matched by the prefix "<scheme>://". Matching ignores case, but crop returns the
     * rest of the string with its case unchanged.
     */
    public static enum UriScheme
    {
        /**
         * UNKNOWN's prefix is "://", so it matches only strings starting with that; ofUri also
         * returns it when nothing else matches.
         */
        HTTP("http"), HTTPS("https"), FILE("file"), CONTENT("content"), ASSETS("assets"), DRAWABLE("drawable"), UNKNOWN("");

        private String scheme;
        private String uriPrefix;

        UriScheme(String scheme)
        {
            this.scheme = scheme;
            uriPrefix = scheme + "://";
        }

        public static UriScheme ofUri(String uri)
        {
            if (uri != null)
            {
                for (UriScheme s : values())
                {
                    if (s.belongsTo(uri))
                    {
                        return s;
                    }
                }
            }
            return UNKNOWN;
        }

        private boolean belongsTo(String uri)
        {
            // Locale.US keeps lowercasing stable in locales such as Turkish, where 'I' does not
            // lower to 'i'.
            return uri.toLowerCase(Locale.US).startsWith(uriPrefix);
        }

        public String wrap(String path)
        {
            return uriPrefix + path;
        }

        public String crop(String uri)
        {
            // A URI without this scheme throws IllegalArgumentException, so resolveLocalPath calls
            // crop only on a scheme that ofUri has already matched.
            if (!belongsTo(uri))
            {
                throw new IllegalArgumentException(String.format("URI [%1$s] doesn't have expected scheme [%2$s]", uri, scheme));
            }
            return uri.substring(uriPrefix.length());
        }
    }
    
}
