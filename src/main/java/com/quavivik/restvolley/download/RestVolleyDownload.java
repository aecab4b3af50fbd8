/*
 * Configures a copy of a request engine's OkHttp client with an optional HTTP proxy and timeouts,
 * collects URL, tag and headers, then starts a download. One download method writes to a file
 * through FileDownload and reports to an OnDownloadListener, passing headers instead of the full
 * response. The other only enqueues the call for a raw OkHttp Callback. Setters return this, and
 * all settings must come before download.
 */
package com.quavivik.restvolley.download;

import android.content.Context;

import com.quavivik.restvolley.RequestEngine;
import com.quavivik.restvolley.RestVolley;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * A downloader with its own proxy and timeouts, over the client of a request engine.
 */
public class RestVolleyDownload {

    public interface OnDownloadListener {
        void onDownloadStart(String url);

        void onDownloadProgress(String url, long downloadBytes, long contentLength, File file, int status, Headers headers);

        void onDownloadSuccess(String url, File file, int status, Headers headers);

        void onDownloadFailure(String url, Exception e, int status, Headers headers);
    }

    private final OkHttpClient mClient;
    private String mUrl;
    private Object mTag;
    private boolean mIsAppend;
    private final Map<String, String> mHeaders = new LinkedHashMap<>();
    private Call mCall;

    public RestVolleyDownload(Context context) {
        // Uses the shared "download" engine from RestVolley, the same one RestRequest uses.
        this(RestVolley.getRequestEngine(context, "download"));
    }

    public RestVolleyDownload(RequestEngine engine) {
        // Working on a clone keeps setProxy and the timeout setters from changing the engine's
        // client for its other users.
        mClient = engine.getHttpClient().clone();
    }

    public RestVolleyDownload setProxy(String host, int port) {
        // InetSocketAddress resolves the host here, on the calling thread.
        mClient.setProxy(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(host, port)));
        return this;
    }

    public RestVolleyDownload setConnectTimeout(long timeoutMs) {
        mClient.setConnectTimeout(timeoutMs, TimeUnit.MILLISECONDS);
        return this;
    }

    public RestVolleyDownload setReadTimeout(long timeoutMs) {
        mClient.setReadTimeout(timeoutMs, TimeUnit.MILLISECONDS);
        return this;
    }

    public RestVolleyDownload setWriteTimeout(long timeoutMs) {
        mClient.setWriteTimeout(timeoutMs, TimeUnit.MILLISECONDS);
        return this;
    }

    public RestVolleyDownload url(String url) {
        mUrl = url;
        return this;
    }

    public RestVolleyDownload tag(Object tag) {
        mTag = tag;
        return this;
    }

    public RestVolleyDownload setIsAppend(boolean isAppend) {
        mIsAppend = isAppend;
        return this;
    }

    /** Whether the caller appends what it reads to the file (a resumed download). */
    public boolean isAppend() {
        return mIsAppend;
    }

    public RestVolleyDownload addHeader(String name, String value) {
        // Pairs with a null name or value are dropped, which keeps Headers.of from rejecting the
        // map; a repeated name keeps its last value.
        if (name != null && value != null) {
            mHeaders.put(name, value);
        }
        return this;
    }

    public void download(String path, final OnDownloadListener listener) {
        // Each download replaces mCall, so cancel() reaches only the latest call.
        mCall = FileDownload.start(mClient, mUrl, mHeaders, mTag, path, new FileDownload.Listener() {
            @Override
            public void onStart(String url) {
                if (listener != null) listener.onDownloadStart(url);
            }

            @Override
            public void onProgress(String url, long current, long total, File file, int status, Response response) {
                if (listener != null) listener.onDownloadProgress(url, current, total, file, status, response.headers());
            }

            @Override
            public void onSuccess(String url, File file, int status, Response response) {
                if (listener != null) listener.onDownloadSuccess(url, file, status, response.headers());
            }

            @Override
            public void onFailure(String url, Exception e, int status, Response response) {
                // After a connection error FileDownload passes no response, so the listener gets
                // null headers and status 0.
                if (listener != null) listener.onDownloadFailure(url, e, status, response != null ? response.headers() : null);
            }
        });
    }

    /** Only sends the request: callback reads the response itself, on OkHttp's thread. */
    public void download(String path, Callback callback) {
        Request.Builder builder = new Request.Builder().url(mUrl).headers(Headers.of(mHeaders));
        if (mTag != null) {
            builder.tag(mTag);
        }
        // Unlike the listener form, this posts nothing to the main thread and uses no .tmp file or
        // move.
        mCall = mClient.newCall(builder.build());
        mCall.enqueue(callback);
    }

    public void cancel() {
        if (mCall != null) {
            mCall.cancel();
        }
    }

    /**
     * Goes through the client rather than mCall, so every call on this client tagged with tag is
     * cancelled, not only the last one.
     */
    public void cancel(Object tag) {
        mClient.cancel(tag);
    }
}
