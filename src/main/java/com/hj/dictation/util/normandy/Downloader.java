/*
 * Downloads one file from a URL to a fixed local path and, when the transfer succeeds, hands that
 * file to PackageUtils.installNormal to install it. run() first deletes any file already at that
 * path, then starts a RestVolleyDownload tagged per instance. The listener moves mStatus from init
 * to started to completed, and the is* queries read that status. A failure also counts as
 * completed, so isCompleted() does not mean the file exists.
 */
package com.hj.dictation.util.normandy;

import com.quavivik.common.util.PackageUtils;
import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.restvolley.download.RestVolleyDownload;
import com.squareup.okhttp.Headers;

import java.io.File;

public class Downloader {

    private static final int DOWNLOAD_INIT = 0;

    private static final int DOWNLOAD_STARTED = 1;

    private static final int DOWNLOAD_COMPLETED = 2;

    /**
     * Only the listener writes this. It stays at init right after run() returns, until the library
     * reports a start, so isStarted() can be false for a download that was just requested.
     */
    private int mStatus = DOWNLOAD_INIT;

    private String mDownloadUrl;

    private String mLocalFile;

    private String mTag;

    public Downloader(String downloadUrl, String localFile) {
        this.mDownloadUrl = downloadUrl;
        this.mLocalFile = localFile;
        // The tag is the construction time in milliseconds, so two Downloaders built in the same
        // millisecond share a tag.
        this.mTag = String.valueOf(System.currentTimeMillis());
    }

    private RestVolleyDownload.OnDownloadListener mOnDownloadListener = new RestVolleyDownload.OnDownloadListener() {

        @Override
        public void onDownloadStart(String url) {
            mStatus = DOWNLOAD_STARTED;
        }

        @Override
        public void onDownloadProgress(String url, long downloadBytes, long contentLength, File outputFile, int httpStatusCode, Headers headers) {

        }

        @Override
        public void onDownloadSuccess(String url, File outputFile, int httpStatusCode, Headers headers) {
            mStatus = DOWNLOAD_COMPLETED;
            // Installs from mLocalFile, the path given to download(), rather than from the
            // outputFile argument.
            PackageUtils.installNormal(RunTimeManager.instance().getApplicationContext(), mLocalFile);
        }

        @Override
        public void onDownloadFailure(String url, Exception e, int httpStatusCode, Headers headers) {
            mStatus = DOWNLOAD_COMPLETED;
        }
    };

    private RestVolleyDownload mDownloader = new RestVolleyDownload(RunTimeManager.instance().getApplicationContext());

    public void run() {
        // Clearing the path first means download() writes into an empty location instead of next
        // to leftover content.
        removeFileIfExists();
        mDownloader.tag(mTag)
                .url(mDownloadUrl)
                .addHeader("User-Agent", RunTimeManager.instance().getUserAgent() + System.getProperty("http.agent"))
                .download(mLocalFile, mOnDownloadListener);
    }

    private void removeFileIfExists() {
        File file = new File(mLocalFile);
        if (file.exists()) {
            file.delete();
        }
    }

    public void cancel() {
        mDownloader.cancel();
    }

    public boolean isStarted() {
        return mStatus != DOWNLOAD_INIT;
    }

    public boolean isCompleted() {
        return mStatus == DOWNLOAD_COMPLETED;
    }

    /**
     * True only between onDownloadStart and either success or failure. NormandyLogic uses this to
     * tell whether a download is in flight.
     */
    public boolean isProgress() {
        return isStarted() && !isCompleted();
    }
}
