/*
 * Loader work meant to run off the main thread. Other loaders run right here. A gif is first
 * fetched into ImageLoader's cache folder unless the file already exists; its path and any failure
 * status are written onto the request, and doLoad is then posted to the main looper. The request
 * object carries the result of this worker step to the loader.
 */
package com.quavivik.dsp.action;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.quavivik.common.util.UrlUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Runs a load off the main thread. A gif is first fetched into the cache folder (unless it is there
 * already); the loader then runs on the main thread, where its listener may touch views.
 */
class CacheLoadTask implements Runnable {
    /**
     * Decides the branch through isGifLoader, then does the load.
     */
    final ImageLoader.Loader loader;
    /**
     * Mutated here: filePath, and status on failure.
     */
    final ImageLoader.LoadRequest request;
    final Context context;

    CacheLoadTask(ImageLoader.Loader loader, ImageLoader.LoadRequest request, Context context) {
        this.loader = loader;
        this.request = request;
        this.context = context;
    }

    @Override
    public void run() {
        if (!loader.isGifLoader()) {
            // A non-gif loader runs on this worker thread, with no post to the main thread.
            loader.doLoad(context, request);
            return;
        }
        // The file is named from the url via UrlUtils.encodeUrl, so each url maps to one cache
        // file that later runs find.
        File file = new File(ImageLoader.getCacheDir(context), UrlUtils.encodeUrl(request.url));
        // Set before the fetch, so it is filled even when the fetch fails.
        request.filePath = file.getPath();
        // An existing file is used without refetching or checking.
        if (!file.exists()) {
            try {
                fetch(request.url, file);
            } catch (IOException e) {
                e.printStackTrace();
                // Removes a partial download, so the next exists check does not take it for a
                // complete cache.
                file.delete();
                request.status = ImageLoader.STATUS_FAILED;
            }
        }
        // Posted after a failure as well, so the loader always runs and can report STATUS_FAILED.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loader.doLoad(context, request);
            }
        });
    }

    private static void fetch(String url, File file) throws IOException {
        InputStream in = new URL(url).openStream();
        // Overwrites any file of the same name.
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int length;
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
        } finally {
            in.close();
            out.close();
        }
    }
}
