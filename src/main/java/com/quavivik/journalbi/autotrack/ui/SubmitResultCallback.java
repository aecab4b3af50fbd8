/*
 * Receives the result of the permission request sent by SubmitClickListener. The untyped onSuccess
 * and onFail overrides cast the payload to AutoTrackSubmitUserInfoForPermissionResult and delegate
 * to typed handlers. Those handlers toast through the dialog, which they reach via the click
 * listener. Only a success whose result has status 0 closes the dialog; every other outcome leaves
 * it open.
 */
package com.quavivik.journalbi.autotrack.ui;

import com.quavivik.autotrackbi.R;
import com.quavivik.common.util.ToastUtils;
import com.quavivik.journalbi.autotrack.api.model.AutoTrackSubmitUserInfoForPermissionResult;
import com.quavivik.restvolley.webapi.ApiCallback;

import java.util.Map;

class SubmitResultCallback extends ApiCallback {
    final SubmitClickListener clickListener;

    SubmitResultCallback(SubmitClickListener submitClickListener) {
        this.clickListener = submitClickListener;
    }

    @Override /* com.quavivik.restvolley.webapi.ApiCallback */
    public void onFail(int statusCode, Object data, Map headers, boolean notModified, long networkTimeMs, String message) {
        // The cast expects the payload to be that result type or null; any other type throws
        // ClassCastException.
        handleFailure(statusCode, (AutoTrackSubmitUserInfoForPermissionResult) data, headers, notModified, networkTimeMs, message);
    }

    @Override /* com.quavivik.restvolley.webapi.ApiCallback */
    public void onSuccess(int statusCode, Object data, Map headers, boolean notModified, long networkTimeMs, String message) {
        handleSuccess(statusCode, (AutoTrackSubmitUserInfoForPermissionResult) data, headers, notModified, networkTimeMs, message);
    }

    public void handleSuccess(int statusCode, AutoTrackSubmitUserInfoForPermissionResult result, Map<String, String> headers, boolean notModified, long networkTimeMs, String message) {
        // A call that reaches onSuccess still counts as a failure when the body is missing or its
        // status is not 0. For example, status 1 shows the fail text followed by the message
        // argument.
        if (result == null || result.getStatus() != 0) {
            ToastUtils.showToast(this.clickListener.dialog.getContext(), this.clickListener.dialog.mContext.getString(R.string.auto_track_submit_fail) + message);
            return;
        }
        ToastUtils.showToast(this.clickListener.dialog.getContext(), this.clickListener.dialog.mContext.getString(R.string.auto_track_submit_success));
        // The dialog is dismissed only after the success text has been shown.
        this.clickListener.dialog.dismiss();
    }

    public void handleFailure(int statusCode, AutoTrackSubmitUserInfoForPermissionResult result, Map<String, String> headers, boolean notModified, long networkTimeMs, String message) {
        // Shows the same fail text plus message as a rejected success, without examining the
        // result.
        ToastUtils.showToast(this.clickListener.dialog.getContext(), this.clickListener.dialog.mContext.getString(R.string.auto_track_submit_fail) + message);
    }
}
