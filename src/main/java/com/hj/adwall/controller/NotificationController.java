/*
 * Shows, updates and removes download progress notifications in the status bar. A static map holds
 * one NotificationCompat.Builder per notification id, shared by every caller. downloadnotify must
 * run first for an id, because it creates the builder; the progress, completed and failed updates
 * only change that stored builder and post it again. cancel removes one notification and its
 * builder, and cancelAll removes all of them. Each post and cancel goes through the system
 * NotificationManager, keyed by tag and id.
 */
package com.hj.adwall.controller;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.hj.adwall.ADWallActivity;

import java.util.HashMap;

public class NotificationController
{
	private static final String TAG = "NewMessageNotification";
	/**
	 * Created lazily on the first downloadnotify. An update for an id that has no entry here only
	 * logs an error.
	 */
	private static HashMap<Integer, NotificationCompat.Builder> mDownloadBuilders = null;

	public static void cancelNotification(Context context, int notificationid)
	{
		cancelAll(context);
	}

	private static NotificationCompat.Builder buildDownloadNotification(Context context)
	{
		Intent updateIntent = new Intent();
		// SINGLE_TOP lets a tap reuse an ADWallActivity already on top of the stack rather than
		// stack a second one.
		updateIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		updateIntent.setClass(context, ADWallActivity.class);
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, updateIntent, 0);
		// Starts as a determinate bar at 0 of 100, so later calls pass a percentage. Auto-cancel
		// removes the notification when it is tapped.
		return new NotificationCompat.Builder(context).setAutoCancel(true).setContentIntent(pendingIntent).setProgress(100, 0, false);
	}

	public static void downloadnotify(Context context, String title, int iconId, int notificationId, String notificatioTag)
	{
		if (mDownloadBuilders == null)
			mDownloadBuilders = new HashMap<Integer, NotificationCompat.Builder>();
		// put replaces any builder already stored for this id, so calling this again resets that
		// notification's bar to 0.
		mDownloadBuilders.put(notificationId, buildDownloadNotification(context));
		mDownloadBuilders.get(notificationId).setContentTitle(title).setSmallIcon(iconId);
		notify(context, mDownloadBuilders.get(notificationId).build(), notificationId, notificatioTag);
	}

	public static void updateDownloadProgress(int value, Context context, int notificationId, String notificatioTag)
	{

		if (mDownloadBuilders != null && mDownloadBuilders.get(notificationId) != null)
		{
			// The maximum stays fixed at 100, so value is read as a percentage, for example 25 for
			// a quarter done.
			mDownloadBuilders.get(notificationId).setProgress(100, value, false);
			notify(context, mDownloadBuilders.get(notificationId).build(), notificationId, notificatioTag);
		}
		else
		{
			Log.e(TAG, "notification is null. build first.");
		}
	}

	public static void updateDownlaodProgressCompleted(String text, Context context, int notificationid, String notificatioTag)
	{

		if (mDownloadBuilders != null && mDownloadBuilders.get(notificationid) != null)
		{
			// A progress of 0 with a maximum of 0 removes the bar, leaving the title and the
			// completion text. The builder stays in the map until cancel or cancelAll.
			mDownloadBuilders.get(notificationid).setContentText(text).setProgress(0, 0, false);
			notify(context, mDownloadBuilders.get(notificationid).build(), notificationid, notificatioTag);
		}
		else
		{
			Log.e(TAG, "notification is null. build first.");
		}
	}

	public static void cancelDownloadnotify(Context context, int notificationid, String notificatioTag)
	{
		cancel(context, notificationid, notificatioTag);
	}

	public static void failDownloadnotify(String text, Context context, int notificationId, String notificatioTag)
	{
		if (mDownloadBuilders != null && mDownloadBuilders.get(notificationId) != null)
		{
			mDownloadBuilders.get(notificationId).setContentText(text).setProgress(0, 0, false);
			notify(context, mDownloadBuilders.get(notificationId).build(), notificationId, notificatioTag);
		}
		else
		{
			Log.e(TAG, "notification is null. build first.");
		}
	}

	private static void notify(Context context, Notification notification, int notificationId, String notificatioTag)
	{
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// The tag-and-id notify overload exists only from API level 5 (ECLAIR) on.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR)
		{
			nm.notify(notificatioTag, notificationId, notification);
		}
		else
		{
			// On older platforms only the tag's hashCode serves as the id, so the tag must not be
			// null here.
			nm.notify(notificatioTag.hashCode(), notification);
		}
	}

	@TargetApi(Build.VERSION_CODES.ECLAIR)
	public static void cancel(Context context, int notificationId, String notificatioTag)
	{
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR)
		{
			nm.cancel(notificatioTag, notificationId);
		}
		else
		{
			nm.cancel(notificatioTag.hashCode());
		}
		if (mDownloadBuilders != null)
		{
			// Dropping the builder makes later updates for this id log an error instead of posting
			// the notification again.
			mDownloadBuilders.remove(notificationId);
		}
	}

	public static void cancelAll(Context context)
	{
		if (mDownloadBuilders == null)
		{
			Log.e(TAG, "notification is null. build first.");
		}
		else
		{
			NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			// This clears every notification the app has posted, not only the download
			// notifications, and then empties the builder map.
			nm.cancelAll();
			mDownloadBuilders.clear();
		}
	}
}
