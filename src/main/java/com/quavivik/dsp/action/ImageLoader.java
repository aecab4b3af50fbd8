/*
 * Loads an ad image in the background and reports it through LoadListener. A url whose encoded
 * form ends in ".gif" goes to GifLoader and any other url to BitmapLoader. Loader.start hands the
 * loader, request and context to a CacheLoadTask run on TaskExecutor; the bitmap path finishes
 * through CacheResponseListener. LoadCallback merges the two listener overloads into onResult and
 * substitutes an ErrorResult on failure. isCached looks for a GIF as a file in the cache directory
 * and for a bitmap in RestVolleyImageLoader's cache.
 */
package com.quavivik.dsp.action;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;

import com.quavivik.common.util.UrlUtils;
import com.quavivik.restvolley.TaskExecutor;
import com.quavivik.restvolley.image.RestVolleyImageLoader;

import java.io.File;

public class ImageLoader {

    /**
     * Status values passed to onLoaded and copied into ErrorResult.code.
     */
    public static final int STATUS_OK       = 0;
    public static final int STATUS_FAILED   = 1;

    public interface LoadListener {
        public void onLoaded(int status, BitmapResult result);
        public void onLoaded(int status, GifResult result);
    }

    /**
     * One callback for both kinds: a failed load arrives as an ErrorResult.
     */
    public static abstract class LoadCallback implements LoadListener {
        public abstract void onResult(LoadResult result);

        @Override
        public void onLoaded(int status, BitmapResult result) {
            // The failure branch reads result.url, so a result must be passed even on failure. The
            // ErrorResult keeps the url and status and drops the image.
            onResult(STATUS_OK == status ? result : new ErrorResult(result.url, status));
        }

        @Override
        public void onLoaded(int status, GifResult result) {
            onResult(STATUS_OK == status ? result : new ErrorResult(result.url, status));
        }
    }

    /**
     * code holds the failing status; release has nothing to clear.
     */
    public static class ErrorResult extends LoadResult {
        public int code;

        public ErrorResult(String url, int code) {
            this.url = url;
            this.code = code;
        }

        @Override
        public void release() {
        }
    }

    /**
     * width and height come from the drawable's intrinsic size and stay 0 when decoding failed and
     * the drawable is null.
     */
    public static class GifResult extends LoadResult {
        public int width, height;
        public String filePath;
        public pl.droidsonroids.gif.GifDrawable gifDrawable;

        public GifResult(String url, String path, pl.droidsonroids.gif.GifDrawable drawable) {
            this.url = url;
            this.filePath = path;
            this.gifDrawable = drawable;
            if (null != gifDrawable) {
                this.width = gifDrawable.getIntrinsicWidth();
                this.height = gifDrawable.getIntrinsicHeight();
            }
        }
        @Override
        public void release() {
            // Only clears the reference; the drawable itself is not recycled here.
            this.gifDrawable = null;
        }
    }

    public static class BitmapResult extends LoadResult {
        public Bitmap bitmap;

        public BitmapResult(String url, Bitmap bitmap) {
            this.url = url;
            this.bitmap = bitmap;
        }

        @Override
        public void release() {
            this.bitmap = null;
        }
    }

    public static abstract class LoadResult {
        public abstract void release();
        public String url;
    }

    /**
     * load sets only url and listener. GifLoader needs filePath set and status still OK when
     * doLoad runs; otherwise it reports STATUS_FAILED.
     */
    static class LoadRequest {
        public String url;
        public String filePath;
        public int status = STATUS_OK;
        public LoadListener listener;
    }

    /**
     * start returns at once, and the actual work runs later on TaskExecutor.
     */
    abstract static class Loader {
        void start(Context context, LoadRequest req) {
            TaskExecutor.execute(new CacheLoadTask(this, req, context));
        }

        abstract void doLoad(Context context, LoadRequest req);

        boolean isGifLoader() { return false; }
    }

    static class BitmapLoader extends Loader {

        @Override
        void doLoad(Context context, LoadRequest req) {
            // Loading and caching are done by RestVolleyImageLoader, and the result reaches
            // req.listener through CacheResponseListener.
            RestVolleyImageLoader.getInstance(context).loadImage(req.url, new CacheResponseListener(this, req));
        }
    }

    static class GifLoader extends Loader {

        @Override
        void doLoad(Context context, LoadRequest req) {
            // Decodes from the file on disk. A missing path, a missing file, an earlier failure or
            // a decode exception all set STATUS_FAILED. The listener, if set, is always called,
            // with a GifResult whose drawable is null on failure.
            pl.droidsonroids.gif.GifDrawable gif = null;
            try {
                if (STATUS_OK == req.status
                        && !TextUtils.isEmpty(req.filePath) && new File(req.filePath).exists()) {
                    gif = new pl.droidsonroids.gif.GifDrawable(new File(req.filePath));
                } else {
                    req.status = STATUS_FAILED;
                }
            } catch (Exception e) {
                e.printStackTrace();
                req.status = STATUS_FAILED;
            }
            if (null != req.listener) {
                req.listener.onLoaded(req.status, new GifResult(req.url, req.filePath, gif));
            }
        }

        @Override
        boolean isGifLoader() {
            return true;
        }
    }

    public static void load(final Context context, final String url, final LoadListener listener) {
        // A null context or empty url returns without calling the listener. An exception while
        // setting up is printed and likewise gives no callback.
        if (null == context || TextUtils.isEmpty(url)) {
            return;
        }

        try {
            Loader loader = isGifUrl(url) ? new GifLoader() : new BitmapLoader();
            LoadRequest request = new LoadRequest();
            request.listener = listener;
            request.url = url;
            loader.start(context, request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isCached(final Context context, final String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        if (isGifUrl(url)) {
            // The GIF file is looked up under getCacheDir using the encoded url as its file name,
            // so GIFs must be stored under that same name for this check to find them.
            return new File(getCacheDir(context), UrlUtils.encodeUrl(url)).exists();
        } else {
            return RestVolleyImageLoader.getInstance(context).isCached(url);
        }
    }

    private static boolean isGifUrl(String url) {
        boolean result = false;
        // The suffix test runs on the encoded url, not the raw one.
        if (!TextUtils.isEmpty(url)) {
            String encodedUrl = UrlUtils.encodeUrl(url);
            if (!TextUtils.isEmpty(encodedUrl) && encodedUrl.endsWith(".gif")) {
                result = true;
            }

        }
        return result;
    }

    /**
     * Uses the external cache directory when external storage is mounted or not removable and the
     * directory exists. Otherwise it falls back to the internal cache directory.
     */
    static String getCacheDir(Context context) {
        String cachePath = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ||
                !Environment.isExternalStorageRemovable()) {
            File externalCacheDir = context.getExternalCacheDir();
            if (externalCacheDir != null) {
                cachePath = externalCacheDir.getPath();
            }
        }
        if (TextUtils.isEmpty(cachePath)) {
            cachePath = context.getCacheDir().getPath();
        }
        return cachePath;
    }

}
