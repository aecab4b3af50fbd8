/*
 * Runs ZipUtil.unzip on TaskExecutor and always reports through one callback.
 */
package com.quavivik.doraemon.util;

import com.quavivik.common.thread.TaskExecutor;

import java.io.File;

/**
 * Unzips a downloaded package off the calling thread.
 */
public final class ZipExtractor {

    public interface UnzipCallback {
        /**
         * @param innerPath the package's top folder inside the archive, "" when unzipping failed
         */
        void onComplete(String innerPath);
    }

    public static void extractAsync(final File zipFile, final String unzipPath, final UnzipCallback callback) {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Stays "" when unzip throws, which is how failure reaches the callback.
                String innerPath = "";
                try {
                    innerPath = ZipUtil.unzip(zipFile.getPath(), unzipPath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Called once, on the executor thread, not the caller's, so UI work must be moved
                // to the main thread.
                callback.onComplete(innerPath);
            }
        });
    }

    private ZipExtractor() {
    }
}
