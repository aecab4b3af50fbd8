/*
 * Bridges the JournalCallback used by postData to the caller's typed ApiCallback. Responses are
 * cast to UploadResult, and all other values pass through unchanged. If the caller gave no
 * callback, the result is dropped.
 */
package com.quavivik.journalbi.journal.upload;

import com.quavivik.js.api.UploadResult;
import com.quavivik.journal.center.JournalCallback;
import com.quavivik.restvolley.webapi.ApiCallback;

import java.util.Map;

final class PostCallback extends JournalCallback {

    /**
     * May be null when postData receives a null callback.
     */
    final ApiCallback callback;

    PostCallback(ApiCallback callback) {
        this.callback = callback;
    }

    /**
     * The response must be an UploadResult or null, or the cast throws ClassCastException before
     * the caller is told.
     */
    @Override
    public void onFail(int statusCode, Object responeObject, Map errorHeaders, boolean isExpected, long serverTime, String msg) {
        notifyFail(statusCode, (UploadResult) responeObject, errorHeaders, isExpected, serverTime, msg);
    }

    @Override
    public void onSuccess(int statusCode, Object responeObject, Map successHeaders, boolean isExpected, long serverTime, String msg) {
        // A success response of any type other than UploadResult throws ClassCastException at this
        // cast.
        notifySuccess(statusCode, (UploadResult) responeObject, successHeaders, isExpected, serverTime, msg);
    }

    public void notifySuccess(int statusCode, UploadResult data, Map<String, String> headers, boolean isExpected, long serverTime, String msg) {
        // A null callback here silently discards the success.
        if (callback != null) {
            callback.onSuccess(statusCode, data, headers, isExpected, serverTime, msg);
        }
    }

    public void notifyFail(int statusCode, UploadResult data, Map<String, String> errorHeaders, boolean isExpected, long serverTime, String msg) {
        // The header map is passed on without checking its key or value types.
        if (callback != null) {
            callback.onFail(statusCode, data, errorHeaders, isExpected, serverTime, msg);
        }
    }

}
