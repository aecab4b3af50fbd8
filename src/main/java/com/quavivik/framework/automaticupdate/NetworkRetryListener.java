/*
 * Callback for UpgradeActivity's error dialog, which is shown when a version fetch fails.
 */
package com.quavivik.framework.automaticupdate;

import android.widget.Toast;

class NetworkRetryListener implements PromptDialog.OnPromptClickListener {
    final UpgradeActivity mActivity;
    
    NetworkRetryListener(UpgradeActivity activity) {
        this.mActivity = activity;
    }
    
    @Override
    public void onClick(int which) {
        // Confirm retries the fetch only if the network is up, otherwise it shows a toast and
        // keeps the dialog. Dismiss closes the dialog and calls finishAll to leave the upgrade
        // flow.
        if (PromptDialog.BUTTON_CONFIRM == which) {
            if (!UpgradeActivity.checkNet(mActivity.context)) {
                Toast.makeText(mActivity.context, mActivity.getResources().getString(R.string.upgrade_network_unavailable),
                        Toast.LENGTH_SHORT).show();
                return;
            }
            // 再次重新开始检查更新
            mActivity.new VersionFetchTask().execute(mActivity.appName);
            // The dialog closes after the new fetch has been started.
            mActivity.errorDialog.dismiss();
        } else if (PromptDialog.RESULT_DISMISS == which) {
            mActivity.errorDialog.dismiss();
            mActivity.finishAll();
        }
    }
}
