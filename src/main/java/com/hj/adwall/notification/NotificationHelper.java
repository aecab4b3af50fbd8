/*
 * Keeps one NotificationCompat builder per notification id in a static map and reposts it after
 * each change, so successive calls edit the same notification. showNotification must come first
 * for an id: it creates the builder, and the update methods only log an error when none exists.
 * The string passed as action becomes the notification tag, so the id and tag together pick the
 * notification to post or cancel. Cancelling removes the builder, so a later update needs a new
 * showNotification.
 */
package com.hj.adwall.notification;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat.Builder;
import android.util.Log;

import com.hj.adwall.ADWallActivity;

import java.util.HashMap;

public class NotificationHelper {

	/**
	 * Log读取的Tag
	 */
	private static final String TAG = "NewMessageNotification";

	/**
	 * 保存notification的hashmap
	 */
	private static HashMap<Integer, Builder> builders = null;

	/**
	 * 取消所有的通知
	 */
	public static void dismissAll(Context context, int notificationId) {
		// Cancels every notification of the app and clears all builders, not just the given id.
		cancelAll(context);
	}

	/**
	 * 创建Builder
	 */
	private static Builder createBuilder(Context context) {
		// Tapping opens ADWallActivity, reusing it if it is already on top. Request code 0 with no
		// flags gives every notification the same PendingIntent.
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.setClass(context, ADWallActivity.class);
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				intent, 0);
		// Auto-cancel removes the notification when it is tapped, and the bar starts at 0 of 100.
		return new Builder(context)
				.setAutoCancel(true)
				.setContentIntent(contentIntent)
				.setProgress(100, 0,
						false);
	}

	/**
	 * 显示通知
	 */
	public static void showNotification(Context context, String title,
			int iconId, int notificationId, String action) {

		if (builders == null) {
			builders = new HashMap<Integer, Builder>();
		}
		// Replaces any builder already stored for this id, so a repeated call restarts the bar at
		// 0.
		builders.put(notificationId, createBuilder(context));
		builders.get(notificationId).setContentTitle(title)
				.setSmallIcon(iconId);
		postNotification(context,
				builders.get(notificationId).build(),
				notificationId, action);
	}

	/**
	 * 更新通知的进度
	 */
	public static void updateProgress(int progress, Context context,
			int notificationId, String action) {
		if (builders == null || (builders.get(notificationId) == null)) {
			Log.e(TAG, "notification is null. build first.");
			return;
		}
		// progress is a percentage against a fixed maximum of 100.
		builders.get(notificationId).setProgress(100, progress,
				false);
		postNotification(context,
				builders.get(notificationId).build(),
				notificationId, action);
	}

	/**
	 * 更新内容文字
	 */
	public static void updateText(String text, Context context,
			int notificationId, String action) {
		if (builders == null || (builders.get(notificationId) == null)) {
			Log.e(TAG, "notification is null. build first.");
			return;
		}
		// A maximum of 0 hides the progress bar and leaves only the text.
		builders.get(notificationId).setContentText(text)
				.setProgress(0, 0, false);
		postNotification(context,
				builders.get(notificationId).build(),
				notificationId, action);
	}

	/**
	 * 删除通知
	 */
	public static void dismissNotification(Context context,
			int notificationId, String action) {
		cancelNotification(context, notificationId, action);
	}

	/**
	 * 更新内容
	 */
	public static void updateContent(String text, Context context,
			int notificationId, String action) {
		if (builders == null || (builders.get(notificationId) == null)) {
			Log.e(TAG, "notification is null. build first.");
			return;
		}
		builders.get(notificationId).setContentText(text)
				.setProgress(0, 0, false);
		postNotification(context,
				builders.get(notificationId).build(),
				notificationId, action);
	}

	/**
	 * 發布通知
	 */
	private static void postNotification(Context context,
			Notification notification, int notificationId, String action) {
		final NotificationManager notificationmanager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// From API 5 (ECLAIR) the tagged notify is used. Older systems fall back to the tag's
		// hashCode as the id, which needs a non-null tag.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
			notificationmanager.notify(action, notificationId,
					notification);
		} else {
			notificationmanager.notify(action.hashCode(),
					notification);
		}
	}

	/**
	 * 删除通知
	 */
	@TargetApi(Build.VERSION_CODES.ECLAIR)
	public static void cancelNotification(Context context,
			int notificationId, String action) {
		final NotificationManager notificationmanager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
			notificationmanager.cancel(action, notificationId);
		} else {
			notificationmanager.cancel(action.hashCode());
		}
		// Dropping the builder makes later updates for this id log and return until
		// showNotification runs again.
		if (builders != null) {
			builders.remove(notificationId);
		}
	}

	/**
	 * @Title: cancelAll
	 * @Description: 取消所有notification
	 * @param context
	 */
	public static void cancelAll(Context context) {
		// If no notification has been shown yet, this returns early without cancelling anything.
		if (builders == null) {
			Log.e(TAG, "notification is null. build first.");
			return;
		}
		final NotificationManager notificationmanager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationmanager.cancelAll();
		builders.clear();
	}

}
