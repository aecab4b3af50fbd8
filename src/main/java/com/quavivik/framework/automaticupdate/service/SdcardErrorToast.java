/*
 * Shows a short toast with the error_sdcard string through the service's application context.
 * Unlike the other toast runnables, it does not stop the service.
 */
package com.quavivik.framework.automaticupdate.service;

import android.widget.Toast;

import com.quavivik.framework.automaticupdate.R;

class SdcardErrorToast implements Runnable
{
    final VersionService service;

    SdcardErrorToast(VersionService service)
    {
        this.service = service;
    }

    @Override
    public void run()
    {
        Toast.makeText(service.getApplicationContext(),
                service.getString(R.string.error_sdcard),
                Toast.LENGTH_SHORT).show();
    }
}
