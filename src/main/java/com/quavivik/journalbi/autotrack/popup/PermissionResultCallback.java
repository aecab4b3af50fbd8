/*
 * Handles the reply to the permission request made by CheckedChangeListener and sets the overlay
 * switch from it. Only status 2 enables tracking and marks it started; every other status, and a
 * network failure, turns the switch off and shows a toast or a dialog. Turning off a checked
 * switch fires CheckedChangeListener again, which sets the config to disabled.
 */
package com.quavivik.journalbi.autotrack.popup;

import android.app.Activity;

import com.quavivik.autotrackbi.R;
import com.quavivik.common.util.ToastUtils;
import com.quavivik.journalbi.autotrack.AutoTrackConfigHolder;
import com.quavivik.journalbi.autotrack.api.model.AutoTrackPermissionResult;
import com.quavivik.journalbi.autotrack.ui.SubmitUserInfoDialog;
import com.quavivik.restvolley.webapi.ApiCallback;

import java.util.Map;

class PermissionResultCallback extends ApiCallback<AutoTrackPermissionResult> {

    final CheckedChangeListener listener;

    PermissionResultCallback(CheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onFail(int exceptionCode, AutoTrackPermissionResult data, Map<String, String> responseHeader, boolean hasMore, long totalCount, String message) {
        handleFailure(exceptionCode, data, responseHeader, hasMore, totalCount, message);
    }

    @Override
    public void onSuccess(int exceptionCode, AutoTrackPermissionResult data, Map<String, String> responseHeader, boolean hasMore, long totalCount, String message) {
        handleResult(exceptionCode, data, responseHeader, hasMore, totalCount, message);
    }

    public void handleResult(int exceptionCode, AutoTrackPermissionResult result, Map<String, String> responseHeader, boolean hasMore, long totalCount, String message) {

        // A null result on success is ignored, leaving the switch as it was.
        if (result != null) {
            switch (result.getStatus()) {
                case -1:
                    // The switch is turned off before the dialog is created, so the listener's
                    // dismiss of helper.dialog closes the old dialog rather than this new one.
                    listener.switchView.setChecked(false);

                    try {
                        // The catch also covers a helper context that is null or not an Activity,
                        // in which case no dialog is shown.
                        if (!((Activity) listener.helper.context).isFinishing()) {
                            listener.helper.dialog = new SubmitUserInfoDialog(listener.helper.context);
                            listener.helper.dialog.show();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    break;
                case 1:
                    listener.switchView.setChecked(false);
                    ToastUtils.showToast(listener.context, listener.context.getString(R.string.auto_track_wait_for_permission));
                    break;
                case 2:
                    AutoTrackConfigHolder.setEnabled(true);
                    listener.switchView.setChecked(true);
                    AutoTrackConfigHolder.setStarted(true);
                    break;
                case 3:
                    listener.switchView.setChecked(false);
                    ToastUtils.showToast(listener.context, listener.context.getString(R.string.auto_track_reject_permission));
                    break;
                default:
                    listener.switchView.setChecked(false);
                    ToastUtils.showToast(listener.context, listener.context.getString(R.string.auto_track_fail_request_permission));
                    break;
            }
        }
    }

    public void handleFailure(int exceptionCode, AutoTrackPermissionResult result, Map<String, String> responseHeader, boolean hasMore, long totalCount, String message) {
        // message is appended directly to the network-failure string, with no separator.
        ToastUtils.showToast(listener.context, listener.context.getString(R.string.auto_track_fail_network) + message);
        listener.switchView.setChecked(false);
        AutoTrackLog.logError(message);
    }
}
