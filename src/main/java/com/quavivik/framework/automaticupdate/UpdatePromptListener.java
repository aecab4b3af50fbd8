/*
 * Callback for UpgradeActivity's non-forced update prompt. Confirm hands the download to
 * VersionService and closes the activity. Dismiss closes it and records the offered version as
 * skipped.
 */
package com.quavivik.framework.automaticupdate;

import android.content.Intent;
import android.widget.Toast;

import com.quavivik.framework.automaticupdate.model.VersionInfo;
import com.quavivik.framework.automaticupdate.service.VersionService;

class UpdatePromptListener implements PromptDialog.OnPromptClickListener {
    final UpgradeActivity mActivity;
    final VersionInfo mInfo;
    
    UpdatePromptListener(UpgradeActivity activity, VersionInfo info) {
        this.mActivity = activity;
        this.mInfo = info;
    }
    
    @Override
    public void onClick(int which) {
        if (PromptDialog.BUTTON_CONFIRM == which) {
            // Without a network the prompt stays open and only a toast is shown, so the user can
            // retry.
            if (!UpgradeActivity.checkNet(mActivity.context)) {
                Toast.makeText(mActivity.context, mActivity.getResources().getString(R.string.upgrade_network_unavailable),
                        Toast.LENGTH_SHORT).show();
                return;
            }
            mActivity.myPromptDialog.dismiss();
            // The download URL goes to VersionService as an extra, so the download does not depend
            // on this activity, which finishes right after.
            Intent intent = new Intent(mActivity.context, VersionService.class);
            intent.putExtra(VersionService.EXTRA_DOWNLOAD_URL, mInfo.data.url);
            mActivity.context.startService(intent);

            mActivity.finish();
        } else if (PromptDialog.RESULT_DISMISS == which) {
            mActivity.myPromptDialog.dismiss();
            mActivity.finish();

            // Saves mInfo.data.ver through the activity's preference object with
            // saveSkippedVersion.
            mActivity.preference.saveSkippedVersion(mInfo.data.ver);
        }
    }
}
