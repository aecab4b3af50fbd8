/*
 * Runs one asynchronous GET on an OkHttp client and streams the body into a temporary file beside
 * the target, moving it into place when the body ends. start enqueues the call and returns it so
 * callers can cancel. OkHttp's thread does the reading and writing, and every listener event is
 * posted to one main-thread Handler, so events arrive in posting order. A failed connection, a
 * non-2xx status, or an error while writing or moving all end in onFailure.
 */
package com.quavivik.restvolley.download;

import android.os.Handler;
import android.os.Looper;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

/**
 * One GET written to a file: the body goes to path + ".tmp", which replaces path once complete.
 * Events reach the listener on the main thread: start, progress (the first one with the full
 * length), then success or failure.
 */
class FileDownload {

    /**
     * Status is 0 and response null only in onFailure after a connection error; every other event
     * carries the response.
     */
    interface Listener {
        void onStart(String url);

        void onProgress(String url, long current, long total, File file, int status, Response response);

        void onSuccess(String url, File file, int status, Response response);

        void onFailure(String url, Exception e, int status, Response response);
    }

    /**
     * Minimum gap between progress posts inside the read loop; the zero-byte post and the final
     * post ignore it.
     */
    private static final long PROGRESS_INTERVAL_MS = 200;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    static Call start(OkHttpClient client, String url, Map<String, String> headers, Object tag, final String path,
                      final Listener listener) {
        Request.Builder builder = new Request.Builder().url(url).headers(Headers.of(headers));
        if (tag != null) {
            builder.tag(tag);
        }
        final String requestUrl = url;
        Call call = client.newCall(builder.build());
        // Posted before enqueue, so onStart sits on the main Handler's queue ahead of any event
        // from OkHttp's thread.
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(requestUrl);
            }
        });
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                postFailure(listener, requestUrl, e, 0, null);
            }

            @Override
            public void onResponse(Response response) {
                // A non-2xx answer is not written. Its body is closed to release the connection,
                // and the status goes into the failure, e.g. "HTTP 404".
                if (!response.isSuccessful()) {
                    try {
                        response.body().close();
                    } catch (IOException ignored) {
                    }
                    postFailure(listener, requestUrl, new IOException("HTTP " + response.code()), response.code(), response);
                    return;
                }
                try {
                    // Runs on OkHttp's thread. An IOException while reading, writing or moving
                    // skips onSuccess and reports a failure with the response status.
                    final File file = write(response, path, requestUrl, listener);
                    final int status = response.code();
                    final Response finalResponse = response;
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(requestUrl, file, status, finalResponse);
                        }
                    });
                } catch (IOException e) {
                    postFailure(listener, requestUrl, e, response.code(), response);
                }
            }
        });
        return call;
    }

    private static File write(final Response response, String path, final String url, final Listener listener)
            throws IOException {
        final File target = new File(path);
        // Missing parent directories are created before the temp file is opened.
        if (target.getParentFile() != null) {
            target.getParentFile().mkdirs();
        }
        // Progress events name this .tmp file; only onSuccess gets the final path.
        final File tmp = new File(path + ".tmp");
        // The length is -1 when the server gave none, and that -1 is passed on as total in every
        // progress event.
        final long total = response.body().contentLength();
        final int status = response.code();
        InputStream in = response.body().byteStream();
        OutputStream out = new FileOutputStream(tmp);
        long current = 0;
        long lastPost = 0;
        try {
            byte[] buffer = new byte[8192];
            int count;
            // This zero-byte event always fires, reporting the full length before any data
            // arrives.
            postProgress(listener, url, 0, total, tmp, status, response);
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
                current += count;
                long now = System.currentTimeMillis();
                // lastPost starts at 0, so the first chunk always posts. For later reads at 1000,
                // 1100 and 1250 ms, the ones at 1000 and 1250 post and the one at 1100 is skipped.
                if (now - lastPost >= PROGRESS_INTERVAL_MS) {
                    lastPost = now;
                    postProgress(listener, url, current, total, tmp, status, response);
                }
            }
        } finally {
            // Both streams are closed even when a read or write throws; an error from out.close
            // propagates as a failure.
            closeQuietly(in);
            out.close();
        }
        // A last event carries the final count, since the loop may have skipped the end inside the
        // interval.
        postProgress(listener, url, current, total, tmp, status, response);
        // An existing target is deleted first. If that delete or the rename fails, the download
        // fails and the finished .tmp file stays in place.
        if (target.exists() && !target.delete() || !tmp.renameTo(target)) {
            throw new IOException("cannot move " + tmp + " to " + target);
        }
        return target;
    }

    private static void postProgress(final Listener listener, final String url, final long current, final long total,
                                     final File file, final int status, final Response response) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onProgress(url, current, total, file, status, response);
            }
        });
    }

    private static void postFailure(final Listener listener, final String url, final Exception e, final int status,
                                    final Response response) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onFailure(url, e, status, response);
            }
        });
    }

    private static void closeQuietly(InputStream in) {
        try {
            in.close();
        } catch (IOException ignored) {
        }
    }
}
