/*
 * Lazily created singleton that forwards token and app-key lookups to an installed UploadHandler.
 * It starts with UploadHandler.NULL until setUploadHandler is called.
 */
package com.quavivik.js.intruder;

public class UploadIntruder implements UploadHandler {
    private UploadHandler mUploadHandler = UploadHandler.NULL;

    private static volatile UploadIntruder sInstance;

    private UploadIntruder(){}

    /**
     * Double-checked locking; the volatile field makes the published instance visible to other
     * threads.
     */
    public static UploadIntruder getInstance() {
        if (sInstance == null) {
            synchronized (UploadIntruder.class) {
                if (sInstance == null) {
                    sInstance = new UploadIntruder();
                }
            }
        }
        return sInstance;
    }

    public void setUploadHandler(UploadHandler uploadHandler) {
        // Null is ignored, so the delegate is never null and the previous handler stays in place.
        if (uploadHandler != null) {
            mUploadHandler = uploadHandler;
        }
    }

    @Override
    public String getUserToken() {
        return mUploadHandler.getUserToken();
    }

    @Override
    public String getUploadAppKey() {
        return mUploadHandler.getUploadAppKey();
    }
}
