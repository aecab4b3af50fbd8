/*
 * Builds a GET download from a URL, an optional string tag and headers. It hands the download to
 * FileDownload on the client of the shared "download" engine and relays each event to an optional
 * RequestCallback. Setters return this for chaining; download must come after url, since the URL
 * is read when the download starts.
 */
package com.quavivik.restvolley.download;

import android.content.Context;

import com.quavivik.restvolley.RestVolley;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Response;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Downloads url to a local file; each download overwrites the file. Events come on the main thread.
 */
public class RestRequest {

    public interface RequestCallback {
        void onDownloadStart(String url);

        void onDownloadProgress(String url, long current, long total, File file, int status, Response response);

        void onDownloadSuccess(String url, File file, int status, Response response);

        void onDownloadFailure(String url, Exception e, int status, Response response);
    }

    private final Context mContext;
    private String mUrl;
    private String mTag;
    /**
     * The map is insertion-ordered and keyed by name, so a header set twice keeps its last value
     * at its first position.
     */
    private final Map<String, String> mHeaders = new LinkedHashMap<>();
    /**
     * Set by download and holding only the latest call, so cancel acts on the most recent
     * download.
     */
    private Call mCall;

    public RestRequest(Context context) {
        mContext = context;
    }

    /**
     * Returns the started request so the caller can cancel it.
     */
    public static RestRequest download(Context context, String url, String localPath, RequestCallback callback) {
        return new RestRequest(context).url(url).download(localPath, callback);
    }

    public RestRequest url(String url) {
        mUrl = url;
        return this;
    }

    public RestRequest tag(String tag) {
        mTag = tag;
        return this;
    }

    public RestRequest setHeader(String name, String value) {
        mHeaders.put(name, value);
        return this;
    }

    /**
     * Same as setHeader: a second value for the name replaces the first instead of adding a line.
     */
    public RestRequest addHeader(String name, String value) {
        return setHeader(name, value);
    }

    public RestRequest setUserAgent(String userAgent) {
        return setHeader("User-Agent", userAgent);
    }

    public RestRequest userAgent(String userAgent) {
        return setUserAgent(userAgent);
    }

    public RestRequest download(String localPath, final RequestCallback callback) {
        // Every RestRequest gets the same engine from RestVolley's registry, so all downloads
        // share one client, its 10 s timeouts and the process cookie handler.
        mCall = FileDownload.start(RestVolley.getRequestEngine(mContext, "download").getHttpClient(), mUrl, mHeaders,
                mTag, localPath, new FileDownload.Listener() {
                    @Override
                    public void onStart(String url) {
                        // A null callback is allowed; events are then dropped.
                        if (callback != null) callback.onDownloadStart(url);
                    }

                    @Override
                    public void onProgress(String url, long current, long total, File file, int status, Response response) {
                        if (callback != null) callback.onDownloadProgress(url, current, total, file, status, response);
                    }

                    @Override
                    public void onSuccess(String url, File file, int status, Response response) {
                        if (callback != null) callback.onDownloadSuccess(url, file, status, response);
                    }

                    @Override
                    public void onFailure(String url, Exception e, int status, Response response) {
                        if (callback != null) callback.onDownloadFailure(url, e, status, response);
                    }
                });
        return this;
    }

    /**
     * Before download there is no call, so cancel does nothing.
     */
    public void cancel() {
        if (mCall != null) {
            mCall.cancel();
        }
    }
}
