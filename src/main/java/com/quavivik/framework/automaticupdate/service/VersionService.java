/*
 * Downloads one apk at a time while an ongoing notification shows the progress. onStartCommand
 * checks that no download is running, that the url is http or https and that external storage is
 * mounted, then builds the notification and starts a DownloadThread. download reports back only
 * through messages to mHandler. mDownloading is the shared flag: it is set before the thread
 * starts and cleared in download's finally block, whatever the outcome.
 */
package com.quavivik.framework.automaticupdate.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 在通知栏显示进度下载新版本 apk，完成后打开安装(见 {@link DownloadHandler})
 */
public class VersionService extends Service {

    public static final String EXTRA_DOWNLOAD_URL = "download_url";
    public static final int NOTIFICATION_ID = 0x3E1;
    public static final String APK_FILE_NAME = "dictation_upgrade.apk";

    private static final String CHANNEL_ID = "version_download";

    NotificationManager notificationManager;

    private NotificationCompat.Builder mBuilder;
    private final Handler mHandler = new DownloadHandler(this);
    private boolean mDownloading;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent and a missing extra both give a null url, and the url check below turns
        // that into InvalidUrlToast.
        String url = intent == null ? null : intent.getStringExtra(EXTRA_DOWNLOAD_URL);
        // A second start while a download runs only posts DownloadingToast, and the running
        // download and its notification are left as they are.
        if (mDownloading) {
            mHandler.post(new DownloadingToast(this));
        } else if (url == null || !(url.startsWith("http://") || url.startsWith("https://"))) {
            mHandler.post(new InvalidUrlToast(this));
        } else if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            mHandler.post(new SdcardErrorToast(this));
            stopSelf();
        } else {
            mDownloading = true;
            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                        getApplicationInfo().loadLabel(getPackageManager()), NotificationManager.IMPORTANCE_LOW));
            }
            mBuilder = new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setSmallIcon(getApplicationInfo().icon)
                    .setContentTitle(getApplicationInfo().loadLabel(getPackageManager()))
                    .setOngoing(true)
                    .setProgress(100, 0, false);
            // updateProgress does nothing until notificationManager and mBuilder are both set, so
            // this 0% notification must come after both assignments above.
            updateProgress(0);
            new DownloadThread(this, url).start();
        }
        // START_NOT_STICKY means the system does not restart the service after its process is
        // killed.
        return START_NOT_STICKY;
    }

    void updateProgress(int progress) {
        if (notificationManager != null && mBuilder != null) {
            mBuilder.setProgress(100, progress, false).setContentText(progress + "%");
            notificationManager.notify(NOTIFICATION_ID, mBuilder.build());
        }
    }

    /**
     * 在下载线程中运行：进度以 what=1 通知，完成以 what=2(安装)，出错以 what=-1
     */
    void download(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // This is -1 when the server sends no length, and percent then stays 0 for the whole
            // download.
            long total = connection.getContentLength();
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), APK_FILE_NAME));
            byte[] buffer = new byte[8192];
            long loaded = 0;
            int count;
            int lastPercent = -1;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
                loaded += count;
                // For example, total 4,000,000 and loaded 1,000,000 give 1,000,000*100/4,000,000 =
                // 25. The product is a long, so large files do not overflow.
                int percent = total > 0 ? (int) (loaded * 100 / total) : 0;
                // Only a changed value below 100 is sent, so there is at most one message per
                // whole percent, and 100 itself is sent only after the file is closed.
                if (percent != lastPercent && percent < 100) {
                    lastPercent = percent;
                    mHandler.obtainMessage(1, percent, 0).sendToTarget();
                }
            }
            out.close();
            in.close();
            // The install message is queued before the final 100% progress message, and both are
            // sent only after out and in are closed.
            mHandler.obtainMessage(2).sendToTarget();
            mHandler.obtainMessage(1, 100, 0).sendToTarget();
        } catch (Exception e) {
            Message msg = mHandler.obtainMessage(-1);
            Bundle data = new Bundle();
            data.putString("error", String.valueOf(e.getMessage()));
            msg.setData(data);
            msg.sendToTarget();
        } finally {
            mDownloading = false;
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
