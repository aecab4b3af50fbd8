/*
 * Finds a bitmap for a url by checking a static memory LRU cache, then a disk file named by the
 * MD5 of the url, then the network. loadImage answers a listener on the main thread and hands
 * network misses to an ImageRequest on the "image" engine's Volley queue, whose parse step calls
 * storeAndDecode to fill both caches. displayImage and loadImageSync instead fetch with a blocking
 * OkHttp call, fill only the disk cache and decode with optional bounds. The caches and the view
 * map are static, so every loader instance and subclass shares them.
 */
package com.quavivik.restvolley.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.quavivik.restvolley.RestVolley;
import com.quavivik.restvolley.TaskExecutor;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Loads images by url (http or file://) through a memory cache, a disk cache and the network.
 * Results reach listeners on the main thread.
 */
public class ImageLoader {

    private static final String ENGINE_IMAGE = "image";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * Sized in bytes through sizeOf as an eighth of the heap limit: a 256 MB limit gives 32 MB of
     * bitmaps before the least recently used are dropped. The min keeps the int cast in range.
     */
    private static final LruCache<String, Bitmap> sMemoryCache = new LruCache<String, Bitmap>(
            (int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
        @Override
        protected int sizeOf(String key, Bitmap bitmap) {
            return bitmap.getByteCount();
        }
    };
    /** The uri each view waits for, so a late answer for an older uri is dropped. */
    private static final Map<ImageView, String> sViewUris = new WeakHashMap<>();

    private static ImageLoader sInstance;

    protected final Context mContext;
    private final File mDiskDir;

    protected ImageLoader(Context context) {
        // The application context is kept when there is one, so the long-lived singleton does not
        // hold an Activity.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mDiskDir = new File(mContext.getCacheDir(), "restvolley_image");
    }

    /**
     * Creates one loader on the first call; the context passed on later calls is ignored.
     */
    public static synchronized ImageLoader getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ImageLoader(context);
        }
        return sInstance;
    }

    public void loadImage(final String url, final ImageRequest.ResponseListener listener) {
        // A memory hit is still posted through deliver, so the listener always runs later on the
        // main thread and never inside this call.
        Bitmap cached = sMemoryCache.get(url);
        if (cached != null) {
            deliver(listener, cached, true);
            return;
        }
        // Disk reading and decoding run on TaskExecutor, off the caller's thread.
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Decodes at full size; a disk hit is put into the memory cache before delivery.
                Bitmap bitmap = decodeFile(diskFile(url), null);
                if (bitmap != null) {
                    sMemoryCache.put(url, bitmap);
                    deliver(listener, bitmap, true);
                } else {
                    // A miss goes to the network through ImageRequest, which uses this same
                    // listener for both results and errors and reports isCache as false.
                    RestVolley.getRequestEngine(mContext, ENGINE_IMAGE).getRequestQueue()
                            .add(new ImageRequest(ImageLoader.this, url, listener));
                }
            }
        });
    }

    public void displayImage(final String uri, final ImageView imageView) {
        // Recording the uri first marks it as the one this view now waits for; a later call for
        // the same view overwrites it.
        synchronized (sViewUris) {
            sViewUris.put(imageView, uri);
        }
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = loadImageSync(uri);
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (sViewUris) {
                            // A result whose uri no longer matches belongs to an earlier call and
                            // is dropped; the matching one clears the entry. A null bitmap leaves
                            // the view's current image in place.
                            if (!uri.equals(sViewUris.get(imageView))) {
                                return;
                            }
                            sViewUris.remove(imageView);
                        }
                        if (bitmap != null) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    public Bitmap loadImageSync(String uri) {
        return loadImageSync(uri, null);
    }

    /**
     * Blocking: call off the main thread.
     *
     * @return the bitmap, or null when it cannot be had
     */
    public Bitmap loadImageSync(String uri, ImageLoadOptions options) {
        if (uri == null) {
            return null;
        }
        // A file: uri is decoded straight from its path and skips both caches.
        if (uri.startsWith("file:")) {
            return decodeFile(new File(Uri.parse(uri).getPath()), options);
        }
        // Only the disk cache is read and filled here; the memory cache is neither read nor
        // written.
        File file = diskFile(uri);
        if (!file.exists()) {
            try {
                // This is a blocking OkHttp call on the image engine's client. A malformed url
                // makes Request.Builder throw IllegalArgumentException, which is caught below and
                // treated as a miss.
                Response response = RestVolley.getRequestEngine(mContext, ENGINE_IMAGE).getHttpClient()
                        .newCall(new Request.Builder().url(uri).build()).execute();
                // For a non-2xx answer the body is closed and nothing is cached.
                if (!response.isSuccessful()) {
                    response.body().close();
                    return null;
                }
                store(uri, response.body().bytes());
            } catch (IOException | IllegalArgumentException e) {
                return null;
            }
        }
        // Also reached when store's rename failed; decodeFile then finds no file and returns null.
        return decodeFile(file, options);
    }

    public boolean isCached(String url) {
        // True when either cache has the url, even though a disk file may still fail to decode.
        return sMemoryCache.get(url) != null || diskFile(url).exists();
    }

    /**
     * Drops both copies, so the next load goes to the network.
     */
    public void evictCache(String url) {
        sMemoryCache.remove(url);
        diskFile(url).delete();
    }

    /** Keeps the bytes on disk and in memory; null when they are no image. */
    Bitmap storeAndDecode(String url, byte[] data) {
        // Decoding before storing keeps bytes that are not an image out of both caches.
        Bitmap bitmap = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
        if (bitmap != null) {
            try {
                store(url, data);
            } catch (IOException ignored) {
                // the memory cache still has it
            }
            sMemoryCache.put(url, bitmap);
        }
        return bitmap;
    }

    private void store(String url, byte[] data) throws IOException {
        // Writing to a temp file named by nanoTime and then renaming it means the final name only
        // appears once the contents are complete, so decodeFile sees either no file or a whole
        // one.
        mDiskDir.mkdirs();
        File tmp = new File(mDiskDir, System.nanoTime() + ".tmp");
        OutputStream out = new FileOutputStream(tmp);
        try {
            out.write(data);
        } finally {
            out.close();
        }
        // If the rename fails, the temp file is removed and the url stays uncached on disk.
        if (!tmp.renameTo(diskFile(url))) {
            tmp.delete();
        }
    }

    private File diskFile(String url) {
        try {
            // The name is the 32 lowercase hex digits of the MD5 of the url's UTF-8 bytes, which
            // gives any url a flat name that is valid in the file system. MD5 and UTF-8 are
            // standard on the platform, so the checked exceptions are rethrown unchecked.
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
            StringBuilder name = new StringBuilder();
            for (byte b : digest) {
                name.append(String.format("%02x", b));
            }
            return new File(mDiskDir, name.toString());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Bitmap decodeFile(File file, ImageLoadOptions options) {
        if (file == null || !file.exists()) {
            return null;
        }
        BitmapFactory.Options decode = new BitmapFactory.Options();
        if (options != null && options.width > 0 && options.height > 0) {
            // This first pass reads only outWidth and outHeight and allocates no pixels.
            decode.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getPath(), decode);
            // The sample doubles until both sides fit. For example, a 4000x3000 file bounded to
            // 1000x1000 tries 1, then 2, then 4, which gives 1000x750.
            int sample = 1;
            while (decode.outWidth / sample > options.width || decode.outHeight / sample > options.height) {
                sample *= 2;
            }
            // A fresh Options drops inJustDecodeBounds, so the second pass returns pixels.
            decode = new BitmapFactory.Options();
            decode.inSampleSize = sample;
        }
        return BitmapFactory.decodeFile(file.getPath(), decode);
    }

    private static void deliver(final ImageRequest.ResponseListener listener, final Bitmap bitmap, final boolean isCache) {
        // Every listener call is posted to the main looper, with the bitmap wrapped in an
        // ImageResult just as network answers are.
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onResponse(new ImageRequest.ImageResult(bitmap), isCache);
            }
        });
    }
}
