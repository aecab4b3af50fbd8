/*
 * Prompt callback in UpgradeActivity that starts an APK download. It ignores which button was
 * pressed: every click first checks the network, and if it is down it shows a toast and leaves the
 * prompt open so the user can try again.
 */
package com.quavivik.framework.automaticupdate;

import android.widget.Toast;

import com.quavivik.framework.automaticupdate.model.VersionInfo;

class ApkDownloadListener implements PromptDialog.OnPromptClickListener {
    final UpgradeActivity mActivity;
    final boolean mIsUpdateUrl;
    final VersionInfo mInfo;
    
    ApkDownloadListener(UpgradeActivity activity, boolean isUpdateUrl, VersionInfo info) {
        this.mActivity = activity;
        this.mIsUpdateUrl = isUpdateUrl;
        this.mInfo = info;
    }
    
    @Override
    public void onClick(int which) {
        if (!UpgradeActivity.checkNet(mActivity.context)) {
            Toast.makeText(mActivity.context, mActivity.getResources().getString(R.string.upgrade_network_unavailable), Toast.LENGTH_SHORT).show();
            return;
        }

        // The prompt is dismissed only after the network check passes, and the progress dialog
        // then replaces it.
        mActivity.myPromptDialog.dismiss();
        mActivity.showLoadProgress(0); // 显示进度对话框
        // With is_update_url the version is refetched first; otherwise the download starts from
        // mInfo's url, with progress starting at 0.
        if (mIsUpdateUrl) {
            // 再次重新开始检查更新
            mActivity.new VersionFetchTask().execute(mActivity.appName);
        } else {
            mActivity.downloadAPK(mInfo.data.url);
        }
    }
}
