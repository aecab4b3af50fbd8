/*
 * Supplies the user token and app key used as upload headers. NULL returns empty strings, so
 * holders can start with it instead of null.
 */
package com.quavivik.js.intruder;

public interface UploadHandler {

    UploadHandler NULL = new UploadHandler() {
        @Override
        public String getUserToken() {
            return "";
        }

        @Override
        public String getUploadAppKey() {
            return "";
        }
    };

    String getUserToken();

    String getUploadAppKey();
}
