/*
 * OK handler of the download dialog: it starts the download through openUrl and then closes the
 * splash and inner page, while the download goes on through DownloadInstallListener.
 */
package com.quavivik.dsp.action;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

final class DownloadConfirmListener implements DialogInterface.OnClickListener {
    final Context context;
    final String url;
    final View view;

    DownloadConfirmListener(Context context, String url, View view) {
        this.context = context;
        this.url = url;
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AdClickHandler.openUrl(context, url);
        AdClickHandler.closeSplashView(view);
        AdClickHandler.finishInnerPage(context);
    }
}
