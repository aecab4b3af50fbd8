/*
 * Handles download messages for VersionService on the handler's looper, dispatching on msg.what.
 * For 1, arg1 is a progress percentage. For -1, an unknown-error toast is shown and the service
 * stops. For 2, progress is set to 100 and the package installer is opened on the downloaded APK
 * in external storage.
 */
package com.quavivik.framework.automaticupdate.service;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;

class DownloadHandler extends Handler
{
    final VersionService service;

    DownloadHandler(VersionService service)
    {

        this.service = service;
    }

    @Override
    public void handleMessage(Message msg)
    {
        // All messages are ignored if the thread handling them has been interrupted.
        if (!Thread.currentThread().isInterrupted())
        {
            switch (msg.what)
            {
            case 1:
                service.updateProgress(msg.arg1);
                // Progress over 99, for example arg1 100, finishes the job: it cancels the
                // progress notification and stops the service.
                if (msg.arg1 > 99)
                {
                    service.updateProgress(100);
                    service.notificationManager
                            .cancel(VersionService.NOTIFICATION_ID);
                    service.stopSelf();
                }
                break;
            case -1:
                msg.getData().getString("error");

                // The toast is posted to the main looper so it is shown on the UI thread, whatever
                // looper this handler runs on.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new UnknownErrorToast(this));
                service.stopSelf();
                break;
            case 2:
                service.updateProgress(100);

                Intent i = new Intent(Intent.ACTION_VIEW);
                // Starting an activity from a Service context requires FLAG_ACTIVITY_NEW_TASK.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.setDataAndType(Uri.fromFile(new File(Environment
                        .getExternalStorageDirectory(),
                        VersionService.APK_FILE_NAME)),
                        "application/vnd.android.package-archive");
                service.startActivity(i);
                break;
            }
        }
    }
}
