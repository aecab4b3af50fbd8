/*
 * Shows a toast saying the upgrade download address is incorrect, then stops the service. It is
 * used as a Runnable.
 */
package com.quavivik.framework.automaticupdate.service;

import android.widget.Toast;

class InvalidUrlToast implements Runnable
{
    final VersionService service;

    InvalidUrlToast(VersionService service)
    {
        this.service = service;
    }

    @Override
    public void run()
    {
        Toast.makeText(service.getApplicationContext(), "版本升级下载地址不正确!",
                200).show();
        service.stopSelf();
    }
}
