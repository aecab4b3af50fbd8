/*
 * Downloads an APK over HTTP on a background thread, writes it to a ".tmp" file under
 * FileManager's APK path, renames it to the last URL path segment once at least the reported
 * length has arrived, and then opens the package installer for it. A partial wake lock is acquired
 * in onPreExecute and released in onPostExecute or onCancelled, so the task must run through
 * AsyncTask.execute and not by calling doInBackground directly. Start, progress, cancellation,
 * failure and completion go to an ApkDownloadListener, and the app's entry in SpreadUtils'
 * downloading-task registry is removed when the task ends either way.
 */
package com.hj.adwall.http;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.PowerManager;
import android.util.Log;

import com.hj.adwall.controller.NotificationController;
import com.hj.adwall.filelistener.ApkDownloadListener;
import com.hj.adwall.filelistener.DownloadListener;
import com.hj.adwall.filelistener.FileTransferListenerFactoryImpl;
import com.hj.adwall.utils.FileManager;
import com.hj.adwall.utils.SpreadUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ApkDownloadTask extends AsyncTask<URL, Integer, String> {
	
	private static final boolean DEBUG = true;
	private static final String TAG = "ApkDownloadTask";
	
	private Context mContext;
	/**
	 * Last percentage pushed to the listener; compared in onProgressUpdate so the same value is
	 * never pushed twice.
	 */
	private Integer mProgress = 0;
	private PowerManager.WakeLock mWakeLock;
	private String appName;

	private DownloadListener mDownloader;

	public ApkDownloadTask(Context context, String appName) {

		mContext = context;
		// The factory's result is cast to ApkDownloadListener here and in onPostExecute, so it
		// must return that type.
		mDownloader = FileTransferListenerFactoryImpl.getInstence(mContext)
				.createApkDownloadListener();
		this.appName = appName;
		((ApkDownloadListener) mDownloader).init(appName,
				SpreadUtils.getDownLoadingTaskm(appName));
		
	}
	
	@Override
	protected String doInBackground(URL... param) {
		if(DEBUG)
			Log.d(TAG, "doInBackground");
		String retFileName = null;
        InputStream bin = null;
        OutputStream bos = null;
        HttpURLConnection connection = null;
        
        try {
        	// Resets the listener to 0 of 100 before the connection is opened.
        	mDownloader.pushProgress(0, 100);
        	
            URL url = param[0];
            connection = (HttpURLConnection) url.openConnection();
            connection.connect();
            
            if(DEBUG)
        		Log.d(TAG, "connection.getResponseCode() " + connection.getResponseCode());
            // Any other status leaves retFileName null, which onPostExecute reports as a failure.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                int fileLength = connection.getContentLength();
    
                String fileName = url.getPath().trim();
                // Keeps only the last path segment, so a path of "/apps/game.apk" gives
                // "game.apk".
                fileName = fileName.substring(fileName.lastIndexOf("/") + 1, fileName.length());
                
                if(DEBUG)
                	Log.d(TAG, "fileName : " + fileName);
                
                File dstfile = new File(FileManager.getAPKPath(fileName + ".tmp"));
                
                bin = connection.getInputStream();
                bos = new FileOutputStream(dstfile);
                
                byte data[] = new byte[1024];
                long total = 0;
                int count = 0;
                
                while ((count = bin.read(data)) != -1) {
                	// Cancellation is checked once per 1 KB chunk; returning null still runs the
                	// finally block, which closes bos and disconnects.
                	if (isCancelled()) {
                		mDownloader.cancel();
                		bin.close();
                		bin = null;
                		return null;
                	}
                    total += count;
                    // publishing the progress....
                    if (fileLength > 0) {// only if total length is known
                        // Example: 300000 of 1200000 bytes gives 25. When Content-Length is
                        // missing it is -1, so no progress is published.
                        publishProgress((int) ((total * 100) / fileLength));
                    }
                    bos.write(data, 0, count);
                }
                
                // With an unknown length of -1, any file passes, even an empty one. An existing
                // file of the final name is deleted first so the rename can take its place.
                if(dstfile.length() >= fileLength) {
                	File f = new File(FileManager.getAPKPath(fileName));
                	if (f.exists()) {
                		f.delete();
                	}
                	
                	dstfile.renameTo(new File(FileManager.getAPKPath(fileName)));

                	retFileName = fileName;
                } else {
                	mDownloader.cancel();
                }
            }
            
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
        	
            try {
                if (bos != null)
                	bos.close();
                if (bin != null)
                	bin.close();
            } catch (IOException e) { // swallow
            }
            if (connection != null)
                connection.disconnect();
        }
        
        return retFileName;
	}

	/**
	 * 控制进度多久刷新一次，减轻频繁绘制带来的资源消耗
	 */
	protected void onProgressUpdate(Integer... progress) {
		// Forwards only changed values that are multiples of 5 to limit redraws: 51 to 54 are
		// dropped and 55 is pushed.
		if (!mProgress.equals(progress[0])) {
			if ((progress[0] % 5) == 0) {
				if (DEBUG)
					Log.d(TAG, "onProgressUpdate " + progress);
				mDownloader.pushProgress(progress[0], 100);
				mProgress = progress[0];
			}
		}
	}

	@Override
	protected void onPostExecute(String result) {
		// Assumes onPreExecute has already acquired the lock.
		mWakeLock.release();
		SpreadUtils.removeDownLoadingTaskm(appName);
		if (DEBUG)
			Log.d(TAG, "onPostExecute " + result);
		if (result == null) {
			mDownloader.fail();
		} else {
			mDownloader.completed();
			File file = new File(FileManager.getAPKPath(result));
			if (file.exists()) {
				if (DEBUG)
					Log.d(TAG, "file : " + Uri.fromFile(file).toString());
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(file),
						"application/vnd.android.package-archive");
				// The new-task flag is required when an activity is started from a context that
				// may not be an Activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
				// The download notification is cancelled only when the renamed file exists.
				NotificationController.cancelDownloadnotify(
						mContext, ((ApkDownloadListener) mDownloader)
								.getNotificationId(),
						((ApkDownloadListener) mDownloader)
								.getNotificationTag());
			}
		}

	}

	@Override
	protected void onPreExecute() {
		PowerManager pm = (PowerManager) mContext
				.getSystemService(Context.POWER_SERVICE);
		mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
				getClass().getName());
		mWakeLock.acquire();
	}
	
	@Override
	protected void onCancelled() {
		// AsyncTask calls onCancelled instead of onPostExecute, so the lock release and registry
		// cleanup are repeated here.
		mWakeLock.release();
		SpreadUtils.removeDownLoadingTaskm(appName);
		mDownloader.cancel();
		super.onCancelled();
	}
}
