/*
 * Shows a short "downloading, please wait" toast through the service's application context, then
 * stops the service. It is meant to run as a Runnable.
 */
package com.quavivik.framework.automaticupdate.service;

import android.widget.Toast;

class DownloadingToast implements Runnable
{
    final VersionService service;

    DownloadingToast(VersionService service)
    {
        this.service = service;
    }

    @Override
    public void run()
    {
        Toast.makeText(service.getApplicationContext(), "下载中，请稍后...", 200).show();
        service.stopSelf();
    }
}
