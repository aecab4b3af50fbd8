/*
 * Robolectric tests of batch download, the local media lists, signed-out history, the settings
 * screen and the study reminder. They drive MainActivity, ProgramDetailActivity, SettingActivity
 * and the download screens through the base class's settle. Results are checked in files under
 * AppConfig.MEDIA_RES_DIR, in list adapters, in preferences and in the shadows of AlarmManager and
 * NotificationManager. CatalogTest.rows reads the list contents here as well.
 */
package com.hj.dictation.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.hj.dictation.AppConfig;
import com.hj.dictation.R;
import com.hj.dictation.download.DownloadRequest;
import com.hj.dictation.download.MediaDownloadService;
import com.hj.dictation.io.model.DictationDetail;
import com.hj.dictation.io.model.LocalMediaInfo;
import com.hj.dictation.io.model.Program;
import com.hj.dictation.ui.phone.DownloadingActivity;
import com.hj.dictation.ui.phone.LocalMediaDictationListActivity;
import com.hj.dictation.ui.phone.ProgramDetailActivity;
import com.hj.dictation.ui.phone.SettingActivity;
import com.hj.dictation.util.LanguagePrefs;
import com.hj.dictation.util.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/** Batch download and the local media lists, history signed out, settings, the study reminder. */
@RunWith(RobolectricTestRunner.class)
public class LocalMediaSettingsTest extends ScreensTestBase {

    @Test
    public void batchDownloadThenLocalMediaListsTheProgramAndItsItem() throws Exception {
        // Downloaded media goes to external storage, which must report as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.buildService(MediaDownloadService.class).create();
        Program voa = new Program();
        voa.ID = "101";
        voa.Name = "VOA Special English";
        ProgramDetailActivity detail = Robolectric.buildActivity(ProgramDetailActivity.class,
                new Intent().putExtra("item_detail", voa)).setup().get();
        settle(4);
        DictationListFragment list = null;
        // Finds the item list among the detail screen's fragments; if several match, the last one
        // found is used.
        for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
            if (f instanceof DictationListFragment) {
                list = (DictationListFragment) f;
            }
        }
        assertNotNull(list);
        list.openDownloadMode();
        // Selects row 0 directly in the adapter, and that item is kept to locate its file
        // afterwards.
        list.mAdapter.selectedMap.put(0, true);
        DictationDetail first = list.mAdapter.getItems().get(0);
        list.startBatchDownload();
        settle(4);
        // Each item's media is saved as its ID plus .hjmp3 under MEDIA_RES_DIR; a non-zero length
        // shows that data arrived.
        File media = new File(AppConfig.MEDIA_RES_DIR, first.ID + ".hjmp3");
        assertTrue(media.getPath(), media.length() > 0);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(1);
        main.changeFragment(R.id.rb_sidebar_local_media);
        settle(3);
        ListView topics = (ListView) main.findViewById(R.id.lv_localMedia_content);
        // Only one program has downloads, so exactly one topic row is expected.
        assertEquals(1, topics.getAdapter().getCount());
        LocalMediaInfo info = (LocalMediaInfo) topics.getAdapter().getItem(0);
        assertEquals("VOA Special English", info.TopicName);

        LocalMediaDictationListActivity local = Robolectric.buildActivity(LocalMediaDictationListActivity.class,
                new Intent().putExtra("item_detail", info)).setup().get();
        settle(2);
        assertEquals(1, CatalogTest.rows(local.findViewById(R.id.fl_fragment_host)).size());
    }

    @Test
    public void downloadingListStaysAfterRotation() throws Exception {
        DownloadRequest request = new DownloadRequest(new HashMap<String, String>(Collections.singletonMap("1", "a.mp3#Lesson 1")));
        ActivityController<DownloadingActivity> downloading = Robolectric.buildActivity(DownloadingActivity.class,
                new Intent().putExtra(MediaDownloadService.EXTRA_DOWNLOAD_MEDIA, request)).setup();
        // recreate rebuilds the activity as a configuration change would, and its list must still
        // show the single entry.
        downloading.recreate();
        assertEquals(1, ((ListView) downloading.get().findViewById(R.id.fragment_downloading_list)).getCount());
    }

    @Test
    public void historyAsksToSignIn() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(1);
        main.changeFragment(R.id.rb_sidebar_history);
        settle(2);
        assertEquals(View.VISIBLE, main.findViewById(R.id.fl_myHistory_needLogin).getVisibility());
    }

    @Test
    public void settingsLanguagesKeepEnglishAndReminderSetsTheAlarm() throws Exception {
        // settings opened from the sidebar (menu key) on the latest screen
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        settle(1);
        main.get().changeFragment(R.id.rb_sidebar_hotlist);
        settle(2);
        main.get().onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        main.get().findViewById(R.id.rb_sidebar_setting).performClick();
        // The main screen is paused while settings is in front, as it would be on a device.
        main.pause();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
                shadowOf(main.get()).getNextStartedActivity()).setup().get();
        settings.findViewById(R.id.setting_language).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView choices = dialog.getListView();
        for (int i = 0; i < choices.getCount(); i++) {
            // Clicks every language row in turn; afterwards the enabled keys must be only "en".
            choices.performItemClick(choices.getAdapter().getView(i, null, choices), i, i);
        }
        dialog.dismiss();
        // every language unticked: English is forced back on
        assertArrayEquals(new String[] {"en"}, LanguagePrefs.getEnabledLanguageKeys(settings));
        // back with the sidebar showing over the rebuilt latest screen, then its catalogue: English alone
        settle(0);
        main.resume();
        settle(2);
        // Back on the latest screen, ten items show once the main screen resumes.
        assertEquals(10, CatalogTest.rows(main.get().findViewById(R.id.fl_aboveview)).size());
        main.get().findViewById(R.id.rb_sidebar_programs_center).performClick();
        settle(3);
        assertTrue(main.get().getSupportFragmentManager().findFragmentById(R.id.fl_aboveview) instanceof ProgramsCenterFragment);
        List<String> tabs = texts(main.get().findViewById(R.id.tpi_programsCenter_indicator));
        assertEquals(tabs.toString(), 1, tabs.size());
        assertTrue(tabs.get(0).startsWith("英语"));

        // Turning the reminder on must store pre_alert_study, schedule an alarm and enable the
        // time row.
        settings.findViewById(R.id.setting_remind).performClick();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(settings).getBoolean("pre_alert_study", false));
        AlarmManager alarms = (AlarmManager) settings.getSystemService(Context.ALARM_SERVICE);
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
        assertTrue(settings.findViewById(R.id.setting_remind_time).isEnabled());

        // the reminder set to this minute; its alarm with the app closed posts the notification
        if (Calendar.getInstance().get(Calendar.SECOND) > 55) {
            Thread.sleep(6000);
        }
        Calendar now = Calendar.getInstance();
        settings.findViewById(R.id.setting_remind_time).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settings.finish();
        // Sending the alarm's PendingIntent directly stands for the alarm going off after settings
        // has closed.
        shadowOf(alarms).getNextScheduledAlarm().operation.send();
        settle(0);
        NotificationManager notifications = (NotificationManager) settings.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
    }

    @Test
    public void reminderTimePassedTodayFirstRingsTomorrowOnAppStart() throws Exception {
        // the reminder is on and its time, this minute, has already passed when the app starts
        Context app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("pre_alert_study", true).commit();
        Calendar now = Calendar.getInstance();
        // The alert time is the current hour and minute, so it has already begun when the app
        // schedules the alarm.
        PreferenceUtils.saveAlertTime(app, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
        Robolectric.buildActivity(MainActivity.class).setup();
        settle(1);
        long firstRing = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
                .getNextScheduledAlarm().triggerAtTime;
        // The first ring must lie in the future and at most one day after now, which means
        // tomorrow at this minute and not at once.
        assertTrue(firstRing > System.currentTimeMillis());
        assertTrue(firstRing <= now.getTimeInMillis() + AlarmManager.INTERVAL_DAY);
    }
}
