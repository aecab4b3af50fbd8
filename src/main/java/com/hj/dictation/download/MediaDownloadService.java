/*
 * Runs a queue of audio downloads one at a time and shows their progress in a single notification.
 * Download and delete requests arrive as broadcasts to DownloadReceiver; new ids go into
 * pendingDownloads, and downloadNext starts a DownloadTask for the first entry. Each task result,
 * in onDownloaded, drops that entry on success, or removes it from both the queue and the database
 * on failure. It then calls downloadNext again, so the chain runs until the queue is empty.
 * Progress and completion are posted as messages to DownloadHandler, which redraws or cancels
 * notification 0 on the main thread.
 */
package com.hj.dictation.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;

import com.hj.dictation.R;
import com.hj.dictation.database.DbManager;
import com.hj.dictation.ui.phone.DownloadingActivity;
import com.hj.dictation.util.CommunicationUtils;
import com.hj.dictation.util.HttpUtils;
import com.hj.dictation.util.Logger;
import com.hj.dictation.util.UiUtils;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class MediaDownloadService extends Service {
	private DownloadReceiver downloadReceiver = null;
	private NotificationManager notificationManager = null;
	private Notification notification = null;
	private int finishedCount = 0;// 完成的个数
	private String currentId = "";// 当前下载的
	/**
	 * Denominator of the progress text; it is reset when a new run starts and adjusted as requests
	 * join or are deleted.
	 */
	private int totalCount = 1;// 总共的个数
	/**
	 * Id-to-URL queue in insertion order; the entry being downloaded stays first here until its
	 * result is handled, so a non-empty map means a run is active.
	 */
	private Map<String, String> pendingDownloads = new LinkedHashMap<String, String>();
	/**
	 * Created with the service, so its messages run on the thread that built the service; all
	 * notification drawing goes through it.
	 */
	private DownloadHandler handler = new DownloadHandler(this);
	private static final int MSG_IDLE = 0;// 空闲
	private static final int MSG_PROGRESS = 1;// 下载进度更新
	private static final int MSG_FINISHED = 2;
	/**
	 * Static, so each new service instance replaces it in onCreate.
	 */
	private static DbManager database; // 数据库;

	/**
	 * Bundle key under which a DownloadRequest arrives with ACTION_DOWNLOAD_MEDIA.
	 */
	public static String EXTRA_DOWNLOAD_LIST = "com.hj.dictation.downloadList";
	public static String ACTION_DOWNLOAD_MEDIA = "com.hj.dictation.downloadMedia";
	// 下载也有删除下载的功能
	public static String ACTION_DOWNLOAD_DELETE = "com.hj.dictation.downloadDelete";
	private static String LOG_TAG = "tag";
	/**
	 * Bundle key for the queue handed to DownloadingActivity; it has the same string value as
	 * ACTION_DOWNLOAD_MEDIA.
	 */
	public static String EXTRA_DOWNLOAD_MEDIA = "com.hj.dictation.downloadMedia";

	@Override
	public void onCreate() {
		super.onCreate();
		if (downloadReceiver == null) {
			downloadReceiver = new DownloadReceiver();
			// Registered once per service instance; onDestroy unregisters it.
			registerReceiver(downloadReceiver, buildIntentFilter(
					ACTION_DOWNLOAD_MEDIA, ACTION_DOWNLOAD_DELETE));
		}
		database = new DbManager(MediaDownloadService.this); // 打开或创建数据库;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (notificationManager != null) {
			// Removes the progress notification along with any other notification this app has
			// shown.
			notificationManager.cancelAll();
		}
		if (downloadReceiver != null) {
			unregisterReceiver(downloadReceiver);
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		// No binding; the service is driven only by broadcasts.
		return null;
	}

	private void createNotification() {
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Built once and reused; later updates change only its views, flags and content intent.
		notification = new Notification();
		
		RemoteViews contentView = new RemoteViews(getPackageName(),
				R.layout.notification_view);
		notification.contentView = contentView;
		notification.icon = R.drawable.ic_launcher;// 设置icon

		updateNotificationIntent();
	}

	/**
	 * 更新Notification的Intent
	 */
	private void updateNotificationIntent() {
		Intent notificationIntent = new Intent();
		notificationIntent.setClass(this, DownloadingActivity.class);
		Bundle bundle = new Bundle();
		// The current queue is packed each time, so tapping the notification shows what is still
		// pending.
		bundle.putSerializable(EXTRA_DOWNLOAD_MEDIA, new DownloadRequest(pendingDownloads));
		notificationIntent.putExtras(bundle);
		// FLAG_UPDATE_CURRENT replaces the extras of the existing PendingIntent with request code
		// 0, instead of keeping the first list.
		PendingIntent pendingintent = PendingIntent.getActivity(this, 0,
				notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.contentIntent = pendingintent;
	}

	/**
	 * 下一个要下载的
	 */
	public void downloadNext() {
		if (notification == null) {
			createNotification();
		} else {
			updateNotificationIntent();
		}
		Iterator<Map.Entry<String, String>> iterator = pendingDownloads
				.entrySet().iterator();
		// Takes the oldest entry but leaves it in the map; onDownloaded removes it when the task
		// ends.
		if (iterator.hasNext()) {
			Map.Entry<String, String> entry = iterator.next();
			String id = entry.getKey();
			String url = entry.getValue();
			// The URL goes first and the id second, matching params[0] and params[1] in
			// downloadFile.
			new DownloadTask().execute(new String[] { url, id });
			handler.sendEmptyMessage(MSG_PROGRESS);
		} else {
			// Empty queue: tells listeners to finish, then MSG_FINISHED shows the toast and
			// cancels the notification.
			CommunicationUtils.sendDownloadCompleteBroadcast(getApplicationContext(),
					0, "finishActivity", false);
			handler.sendEmptyMessage(MSG_FINISHED);
		}
	}

	/**
	 * 添加下载的列表
	 * 
	 * @param downloads
	 */
	public void addDownloads(Map<String, String> downloads) {
		for (Map.Entry<String, String> entry : downloads.entrySet()) {
			String id = entry.getKey();
			String url = entry.getValue();
			// An id already queued is skipped and subtracted from totalCount, because the caller
			// has already counted the whole list. Example: queue {a, b} with totalCount 2 and new
			// list {b, c}: the caller raises totalCount to 4, b is skipped, and 3 remains for a, b
			// and c.
			if (pendingDownloads.containsKey(id)) {
				totalCount--;//防止重复添加
				continue;
			}
			pendingDownloads.put(id, url);
		}
	}

	private void updateNotification() {
		if (notification == null) {
			createNotification();
		} else {
			updateNotificationIntent();
		}
		RemoteViews views = notification.contentView;
		if (views == null) {
			return;
		}
		// Queue not empty: the notification cannot be swiped away and shows text such as "1/3"
		// with the bar at 1 of 3.
		if (pendingDownloads.size() != 0) {
			notification.flags = Notification.FLAG_NO_CLEAR;
			views.setTextViewText(R.id.tv_notification_title,
					getText(R.string.download_notification));
			views.setViewVisibility(R.id.ll_notification_progress,
					RelativeLayout.VISIBLE);
			views.setTextViewText(R.id.tv_notification_progress,
					getProgressText());
			views.setProgressBar(R.id.pb_notification_progressbar, totalCount,
					finishedCount, false);
		} else {
			// Queue empty and every counted item finished: the notification becomes a dismissable
			// success message and the progress row is hidden. After a failure, finishedCount stays
			// below totalCount, so the views are left unchanged.
			if (finishedCount == totalCount) {
				notification.flags = Notification.FLAG_AUTO_CANCEL;
				views.setTextViewText(
						R.id.tv_notification_title,
						String.format(getText(R.string.download_success)
								.toString(), finishedCount));
				views.setViewVisibility(R.id.ll_notification_progress,
						RelativeLayout.GONE);
			}
		}
		// Always posted under id 0, the same id that MSG_FINISHED cancels.
		notificationManager.notify(0, notification);
	}

	private String getProgressText() {
		return Integer.toString(finishedCount) + "/" + totalCount;
	}

	private static class DownloadHandler extends Handler {
		/**
		 * Weak, so queued messages do not keep the service reachable.
		 */
		WeakReference<MediaDownloadService> serviceRef;

		DownloadHandler(MediaDownloadService service) {
			this.serviceRef = new WeakReference<MediaDownloadService>(service);
		}

		@Override
		public void handleMessage(Message msg) {
			MediaDownloadService service = serviceRef.get();
			switch (msg.what) {
			case MSG_IDLE:
				break;
			case MSG_FINISHED:
				// Reached after the queue empties; the toast reports finishedCount and
				// notification 0 is removed.
				UiUtils.showShortToast(service.getApplicationContext(), String
						.format(service.getText(R.string.download_success)
								.toString(), service.finishedCount));
				service.notificationManager.cancel(0);
				break;
			case MSG_PROGRESS:
				service.updateNotification();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * doInBackground runs the transfer off the main thread, and onPostExecute hands its Integer
	 * result back on the main thread.
	 */
	class DownloadTask extends AsyncTask {

		@Override
		protected Object doInBackground(Object[] params) {
			return downloadFile((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			onDownloaded((Integer) result);
		}

		protected Integer downloadFile(String... params) {
			// Set on the worker thread; onDownloaded and the delete receiver read it to identify
			// the running download.
			currentId = params[1];
			// Rejects ids that would put a path part into the saved file name; -1 counts as a
			// failure, so the entry is removed.
			if (!isPlainFileName(currentId)) {
				Logger.info("下载ID无效: " + currentId);
				return Integer.valueOf(-1);
			}
			// Drops everything from the first '#', so "x.mp3#1" fetches "x.mp3"; the file is saved
			// in "mediaRes" as id + ".hjmp3".
			return HttpUtils.downloadFile(params[0].split("#")[0],
					"mediaRes", currentId + ".hjmp3");
		}

		protected void onDownloaded(Integer result) {
			// Only 0 counts as success; any other code goes through removeDownload, which also
			// deletes the database row.
			if (result.intValue() == 0) {
				pendingDownloads.remove(currentId);
				finishedCount++;
				CommunicationUtils.sendDownloadCompleteBroadcast(
						getApplicationContext(), 0,
						currentId, false);
			} else {
				// 从数据库删除失败的数据;
				removeDownload(currentId);
			}
			// Progress is posted before downloadNext, so after the last item the handler first
			// draws the success state and then MSG_FINISHED cancels it.
			handler.sendEmptyMessage(MSG_PROGRESS);
			// Cleared so the delete receiver sees no running id until the next task sets it.
			currentId = "";
			downloadNext();
		}

	}

	class DownloadReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(ACTION_DOWNLOAD_MEDIA)) {
				Bundle bundle = intent.getExtras();
				if (bundle != null) {
					DownloadRequest downloadRequest = (DownloadRequest) bundle
							.getSerializable(EXTRA_DOWNLOAD_LIST);
					Map<String, String> downloadList = downloadRequest.downloadList;
					Logger.verbose(LOG_TAG, "开始下载，本身列表数量:"+pendingDownloads.size()+",添加任务:"+downloadList.size());
					// A non-empty queue means a run is active: the totals are extended and the
					// running chain picks up the new ids.
					if (pendingDownloads.size() != 0) {
						// 如果正在下载
						totalCount += downloadList.size();
						addDownloads(downloadList);
						handler.sendEmptyMessage(MSG_PROGRESS);
					} else {
						// 如果没有正在下载
						finishedCount = 0;
						totalCount = downloadList.size();
						addDownloads(downloadList);
						downloadNext();
					}
				}
			} else if (action.equals(ACTION_DOWNLOAD_DELETE)) {
				// The id is read from an extra whose key is the action string itself.
				String deleteID = intent
						.getStringExtra(ACTION_DOWNLOAD_DELETE);
				// 移除数据库中该数据;
				if (currentId.equals(deleteID)) {
					Logger.info("接收到要取消下载的广播通知，正在下载"+deleteID);
				}else{
					try{
						removeDownload(deleteID);
						totalCount--;
						// Refreshes the tap intent so it no longer lists the deleted id.
						updateNotificationIntent();
					}catch (Exception e) {
					}
				}
				
			}
		}
	}

	/**
	 * True only for a non-empty id with no slash, backslash or NUL character, so the id can serve
	 * as a single file name.
	 */
	private static boolean isPlainFileName(String id) {
		return id != null && id.length() > 0 && id.indexOf('/') < 0
				&& id.indexOf('\\') < 0 && id.indexOf('\0') < 0;
	}

	/**
	 * Builds one filter that matches any of the given actions.
	 */
	public IntentFilter buildIntentFilter(String... actions) {
		IntentFilter intentFilter = new IntentFilter();
		for (String action : actions) {
			intentFilter.addAction(action);
		}
		return intentFilter;
	}
	
	/**
	 * 移除数据库中该数据;
	 */
	private void removeDownload(String id) {
		// Drops the id from the queue, then its database row; any exception is logged, not thrown.
		try{
			pendingDownloads.remove(id);
			database.deleteDetailById(id);
		}catch (Exception e) {
			Logger.info("取消下载同时同步数据库 出错");
		}
		
	}
	
}
