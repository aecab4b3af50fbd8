/*
 * Posted by DownloadHandler for message -1 so that it runs on the main looper. It reaches the
 * service through the handler's field, shows the unknown-error string and stops the service.
 */
package com.quavivik.framework.automaticupdate.service;

import android.widget.Toast;

import com.quavivik.framework.automaticupdate.R;

class UnknownErrorToast implements Runnable
{
    final DownloadHandler downloadHandler;

    UnknownErrorToast(DownloadHandler downloadHandler)
    {
        this.downloadHandler = downloadHandler;
    }

    @Override
    public void run()
    {
        Toast.makeText(
                downloadHandler.service.getApplicationContext(),
                downloadHandler.service
                        .getString(R.string.download_dialog_unkownerror_msg),
                200).show();
        // Stopping here ends the service after a failed download, once the user has been told.
        downloadHandler.service.stopSelf();
    }
}
