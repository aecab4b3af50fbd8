/*
 * Handles the system download-complete broadcast by looking up the finished download's row. For a
 * successful download that the service started, it launches the package installer on the local
 * file and drops the task from the service's list. A failed download is only dropped from the
 * list. Any exception along the way is caught and logged.
 */
package com.hj.download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.hj.utils.LogUtils;
import com.hj.utils.Utils;

import java.io.File;

/**
 * 接收android系统下载完成广播
 */
public class DownloadManagerBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try
        {
            String action = intent.getAction();

            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action))
            {
                // Defaults to -1 when the extra is absent, which the check below rejects.
                long downloadId = intent.getLongExtra(
                        DownloadManager.EXTRA_DOWNLOAD_ID, -1);

                LogUtils.d("DownloadManagerBroadcastReceiver downloadId: "+downloadId+" is ACTION_DOWNLOAD_COMPLETE...");
                if(downloadId != -1)
                {
                    Cursor cursor = DownloadAppManager.getInstance().queryDownloadTask(context, downloadId);

                    String downloadUriStr = null;
                    int columnIndex = -1;
                    // moveToFirst returns false when no row exists, for example when the download
                    // was already removed.
                    if ( cursor != null && cursor.moveToFirst())
                    {
                        columnIndex = cursor
                                .getColumnIndex(DownloadManager.COLUMN_STATUS);
                        int status = cursor.getInt(columnIndex);
                        // Any other status, such as pending, running or paused, is ignored.
                        switch (status)
                        {
                            case DownloadManager.STATUS_SUCCESSFUL:
                                LogUtils.d("DownloadManagerBroadcastReceiver DownloadManager.STATUS_SUCCESSFUL");
                                columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_URI);
                                String downloadHttpUrl = cursor.getString(columnIndex);

                                // A download not started by the service returns here without
                                // installing, and its id is not removed from the list.
                                if (!DownloadAppService.checkUrlOnTasks(downloadHttpUrl))
                                {
                                    LogUtils.d("DownloadManagerBroadcastReceiver flase downloadHttpUrl: " + downloadHttpUrl);
                                    return;
                                }

                                columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI);
                                downloadUriStr = cursor.getString(columnIndex);
                                if ( downloadUriStr != null && !downloadUriStr.equals(""))
                                {
                                    Uri downloadUri = Uri.parse(downloadUriStr);

                                    // Resolves the DownloadManager's local URI to a filesystem
                                    // path, so a file URI can be built from it.
                                    String downloadPath = Utils.getFilePathFromUri(context, downloadUri);
                                    if ( downloadPath != null && !"".equals(downloadPath))
                                    {
                                        File   file         = new File(downloadPath);

                                        if (file.exists())
                                        {
                                            // The installer receives this file URI instead of the
                                            // URI reported by the DownloadManager.
                                            downloadUri = Uri.fromFile(file);
                                            if (downloadUri != null)
                                            {
                                                LogUtils.d("DownloadManagerBroadcastReceiver start app install...");
                                                Intent installAppInten = new Intent(Intent.ACTION_VIEW);
                                                installAppInten.setDataAndType(downloadUri,
                                                        "application/vnd.android.package-archive");
                                                // Needed to start an activity from a non-Activity
                                                // context such as a receiver.
                                                installAppInten.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                context.startActivity(installAppInten);

                                                // The task is removed only after the installer
                                                // starts; if the path cannot be resolved or the file
                                                // is missing, the task stays in the list and the
                                                // service keeps running.
                                                DownloadAppService.removeDownloadTaskById(context, downloadId);
                                            }
                                        }
                                    }
                                }
                                break;
                            case DownloadManager.STATUS_FAILED:
                                LogUtils.d("DownloadManagerBroadcastReceiver DownloadManager.STATUS_FAILED");
                                // Dropping failed tasks lets the service stop once nothing
                                // remains.
                                DownloadAppService.removeDownloadTaskById(context, downloadId);
                            break;
                        }

                    }
                }
            }
          }catch(Exception e)
          {
          // Exceptions from the cursor, path resolution or starting the installer all end here, so
          // handling a broadcast never throws out of onReceive.
          e.printStackTrace();
          }
    }
}
