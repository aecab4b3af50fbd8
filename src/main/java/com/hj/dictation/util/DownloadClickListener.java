/*
 * Handles the update dialog's positive button: it shows a wait toast, then starts an
 * ApkInstallThread, which uses this listener's context for its download, install and toast calls.
 */
package com.hj.dictation.util;

import android.content.Context;
import android.content.DialogInterface;

import com.hj.dictation.R;

final class DownloadClickListener implements DialogInterface.OnClickListener {
    final Context context;

    DownloadClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        UiUtils.showShortToast(this.context, R.string.download_update_wait_please);
        new ApkInstallThread(this).start();
    }
}
