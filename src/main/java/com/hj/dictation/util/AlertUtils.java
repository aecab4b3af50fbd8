/*
 * Schedules or cancels a daily repeating wake-up alarm that broadcasts to AlertReceiver at the
 * study time kept in PreferenceUtils. setStudyAlert(Context) reads the on/off flag and then either
 * cancels the alarm or passes the stored "H:mm" text to setStudyAlert(Context, String). Both paths
 * build the same PendingIntent, with the same receiver, action and request code, so the cancel in
 * either method finds an alarm that was set earlier.
 */
package com.hj.dictation.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.hj.dictation.receiver.AlertReceiver;

import java.util.Calendar;

/**
 * 设置定时的工具类
 */
public class AlertUtils {

    public static void setStudyAlert(Context con) {
        if (!PreferenceUtils.isAutoAlert(con)) {
            cancelStudyAlert(con);
        } else {
            String alertTime = PreferenceUtils.getPreferencedAlertTime(con);
            setStudyAlert(con, alertTime);
        }
    }

    public static void cancelStudyAlert(Context con) {
        AlarmManager am = (AlarmManager) con.getSystemService(Context.ALARM_SERVICE);

        Intent intent = new Intent(con, AlertReceiver.class);
        intent.setAction("com.hj.dictation.receiver.AlertReceiver");
        PendingIntent pi = PendingIntent.getBroadcast(con, 1987, intent, 0);
        am.cancel(pi);
    }

    public static void setStudyAlert(Context con, String time) {
        AlarmManager am = (AlarmManager) con.getSystemService(Context.ALARM_SERVICE);

        Intent intent = new Intent(con, AlertReceiver.class);
        intent.setAction("com.hj.dictation.receiver.AlertReceiver");
        PendingIntent pi = PendingIntent.getBroadcast(con, 1987,
                intent, 0);
        // The earlier alarm is cancelled before the text is parsed, so a time string that fails to
        // parse leaves no alarm at all.
        am.cancel(pi);

        int hour = 0;
        int minute = 0;
        String[] hourAndMinute = time.split(":");
        try {
            // Text without exactly one colon keeps hour and minute at 0, which gives a midnight
            // alarm.
            if (hourAndMinute.length == 2) {
                hour = Integer.parseInt(hourAndMinute[0]);
                minute = Integer.parseInt(hourAndMinute[1]);
            }
        } catch (Exception e) {
            return;
        }

        Calendar c = Calendar.getInstance();
        int dateValue = c.get(Calendar.DATE);
        // Uses today's date; a time already past today is moved to tomorrow below.
        c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), dateValue, hour, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        // With "20:00" at 21:30 the computed time is already past, so the first alarm moves to
        // 20:00 tomorrow.
        if (c.getTimeInMillis() <= System.currentTimeMillis()) {
            c.add(Calendar.DATE, 1);
        }

        // 24 × 60 × 60 × 1000 = 86,400,000 ms, so the alarm repeats once a day.
        long timeSpace = 24 * 60 * 60 * 1000;
        am.setRepeating(AlarmManager.RTC_WAKEUP, c
                .getTimeInMillis(), timeSpace, pi);

    }
}
