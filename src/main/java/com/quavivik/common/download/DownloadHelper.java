/*
 * Forwards simpleDownload to FileDownloader.downloadFile. OnDownloadListener declares nothing of
 * its own, so it only renames DownloadCallback.
 */
package com.quavivik.common.download;

/**
 * The name some callers use for {@link FileDownloader}.
 */
public final class DownloadHelper {

    private DownloadHelper() {
    }

    public interface OnDownloadListener extends FileDownloader.DownloadCallback {
    }

    public static void simpleDownload(String url, String filePath, OnDownloadListener listener) {
        FileDownloader.downloadFile(url, filePath, listener);
    }
}
