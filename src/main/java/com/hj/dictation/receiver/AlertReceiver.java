/*
 * Shows a study-reminder notification when its broadcast arrives. It does so only if the app is
 * not in the foreground and the clock is at the reminder hour and minute stored in ReminderPrefs.
 * Tapping the notification opens MainActivity with the notify_open flag set.
 */
package com.hj.dictation.receiver;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.hj.dictation.R;
import com.hj.dictation.ui.MainActivity;
import com.hj.dictation.util.ReminderPrefs;

import java.util.Calendar;

public class AlertReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		if (intent.getAction().equals("com.hj.dictation.receiver.AlertReceiver"))
		{
			// Both checks must pass, and the time check is to the minute, so a broadcast outside
			// the reminder minute does nothing.
			if (!isAppOnTop(context) && isAlertTime(context))
			{
				NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
				Bundle mExtras = new Bundle();
				mExtras.putBoolean("notify_open", true);
				Intent intentJump = new Intent(context, MainActivity.class);
				intentJump.putExtras(mExtras);
				// Request code 1000 with no flags; the notify_open extra travels both in this
				// intent and in the notification's own extras.
				PendingIntent mainIntent = PendingIntent.getActivity(context, 1000, intentJump, 0);
				NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
				mBuilder.setSmallIcon(R.drawable.ic_notification).setTicker(context.getString(R.string.notifition_ticker_text)).setDefaults(Notification.DEFAULT_SOUND).setAutoCancel(true)
						.addExtras(mExtras).setContentIntent(mainIntent);
				// Posting under a fixed id replaces any earlier reminder still showing instead of
				// stacking a second one.
				mNotificationManager.notify(1989, mBuilder.build());
			}
		}
	}

	private boolean isAppOnTop(Context context)
	{
		ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the package of the top activity in the most recent task is compared.
		if (mActivityManager.getRunningTasks(1).isEmpty())
			return false;
		ActivityManager.RunningTaskInfo task = mActivityManager.getRunningTasks(1).get(0);
		String packageName = task.topActivity.getPackageName();
		return packageName.equals("com.hj.dictation");
	}

	private boolean isAlertTime(Context context)
	{
		boolean result = false;
		String remindTime = ReminderPrefs.getAlertStudyTime(context);
		// Example: "20:30" splits into hour 20 and minute 30; text without exactly one colon falls
		// back to 00:00.
		String[] times = remindTime.split(":");
		int remindHour = 0, remindMinute = 0;
		try
		{
			if (times.length == 2)
			{
				remindHour = Integer.parseInt(times[0]);
				remindMinute = Integer.parseInt(times[1]);
			} else
			{
				remindMinute = 0;
				remindHour = 0;
			}
		} catch (Exception e)
		{
			// A part that isn't a number means no alert.
			return result;
		}
		Calendar mCalendar = Calendar.getInstance();
		int hour = mCalendar.get(Calendar.HOUR_OF_DAY);
		int minute = mCalendar.get(Calendar.MINUTE);
		// Compared against the 24-hour HOUR_OF_DAY, so the stored hour must be in 0–23 form.
		if (remindHour == hour && remindMinute == minute)
		{
			result = true;
		}
		return result;
	}
}
