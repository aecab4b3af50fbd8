/*
 * Hosts the settings screen built from an XML preference resource. One click listener dispatches
 * by preference key to four actions: clear all local media after a confirm dialog, open the about
 * screen, choose languages in a multi-choice dialog, or set a daily study reminder. The
 * reminder-time preference is enabled only while the reminder checkbox is checked, and changing
 * either one reschedules through AlarmScheduler. Media deletion runs in ClearMediaTask off the UI
 * thread. A rightward swipe or the back key closes the screen with a matching slide-out animation.
 */
package com.hj.dictation.ui.phone;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.TimePicker;

import com.actionbarsherlock.app.ActionBar;
import com.hj.dictation.R;
import com.hj.dictation.ui.BasePreferenceActivity;

import java.util.Calendar;

import o.AlarmScheduler;
import o.AlertTimeStore;
import o.ClearMediaConfirmListener;
import o.DialogHelper;
import o.LanguageChoiceListener;
import o.LanguageDialogDismissListener;
import o.LanguageStates;
import o.MediaManager;
import o.MediaStorage;
import o.PageViewLogger;

@SuppressWarnings("deprecation")
public class AppPreferenceActivity extends BasePreferenceActivity implements Preference.OnPreferenceClickListener,
        GestureDetector.OnGestureListener {

    public static final String PREF_CLEAR_MEDIA = "pre_clear_media";
    private Preference clearMediaPref;
    public static final String PREF_ABOUT = "pre_about";
    public static final String PREF_AUTO_SAVE_MEDIA = "pre_auto_save_media";
    public static final String PREF_LANGUAGE_SELECT = "pre_language_select";
    public static final String PREF_ALERT_STUDY = "pre_alert_study";
    public static final String PREF_ALERT_STUDY_TIME = "pre_alert_study_time";
    private Preference aboutPref;
    private Preference languageSelectPref;
    private Preference alertStudyTimePref;
    private CheckBoxPreference alertStudyPref;
    /**
     * Static, so the last ClearMediaTask run assigns it for every instance of this class.
     */
    private static MediaManager mediaManager;
    private GestureDetector gestureDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActionBar();
        // The preferences must be inflated before the findPreference calls below. Each key must
        // exist in dictation_preference, or the following setOnPreferenceClickListener call
        // throws.
        addPreferencesFromResource(R.xml.dictation_preference);
        clearMediaPref = findPreference(PREF_CLEAR_MEDIA);
        clearMediaPref.setOnPreferenceClickListener(this);
        aboutPref = findPreference(PREF_ABOUT);
        aboutPref.setOnPreferenceClickListener(this);
        languageSelectPref = findPreference(PREF_LANGUAGE_SELECT);
        languageSelectPref.setOnPreferenceClickListener(this);
        alertStudyTimePref = findPreference(PREF_ALERT_STUDY_TIME);
        alertStudyTimePref.setOnPreferenceClickListener(this);
        // Shows the stored reminder time in the title right away, before any click.
        updateAlertTimeTitle();

        PageViewLogger.logPageView("设置界面");

        // This activity is itself the gesture listener; only onFling acts on a gesture, and
        // dispatchTouchEvent feeds it every touch.
        gestureDetector = new GestureDetector(this);
        alertStudyPref = (CheckBoxPreference) findPreference(PREF_ALERT_STUDY);
        alertStudyPref.setOnPreferenceClickListener(this);
        // The initial enabled state mirrors the checkbox, the same rule onAlertStudyToggled
        // applies on later clicks.
        if (alertStudyPref.isChecked()) {
            alertStudyTimePref.setEnabled(true);
        } else {
            alertStudyTimePref.setEnabled(false);
        }
    }

    private void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayUseLogoEnabled(true);
            actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
            actionBar.setDisplayShowHomeEnabled(false);
        }
    }



    /**
     * Deletes all media on a background thread and shows the completion toast on the UI thread. As
     * an inner class it can use the activity as the context.
     */
    public class ClearMediaTask extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Void... params) {
            return deleteMediaInBackground(params);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            onDeleteMediaDone(result);
        }

        protected Boolean deleteMediaInBackground(Void... params) {
            // MediaStorage.init runs outside the try, so an exception from it is not caught here.
            MediaStorage.init();
            try {
                mediaManager = new MediaManager(AppPreferenceActivity.this);
                mediaManager.deleteAll();
            } catch (Exception e) {
            }
            // Returns true whatever happened inside the try, and onDeleteMediaDone ignores the
            // value, so the completion toast is shown in every case.
            return true;
        }

        protected void onDeleteMediaDone(Boolean result) {
            DialogHelper.showToast(AppPreferenceActivity.this, R.string.delete_all_media_complete);
        }
    }

    public void updateAlertTimeTitle() {
        // The title is the prompt text followed directly by the stored time text, with no
        // separator added here.
        alertStudyTimePref.setTitle(getString(R.string.alert_time_prompt) + AlertTimeStore.getAlertTimeText(this));
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        if (preference.getKey().equals(PREF_CLEAR_MEDIA)) {
            // Deletion waits for the confirm dialog. What happens on confirm is left to
            // ClearMediaConfirmListener, which receives this activity.
            DialogHelper.showConfirm(this, "删除本地音频", "此操作将删除所有本地音频，不可恢复，确定要删除么？", getText(R.string.delete).toString(),
                    new ClearMediaConfirmListener(this)).show();
        } else if (preference.getKey().equals(PREF_ABOUT)) {
            Intent intent = new Intent();
            intent.setClass(this, AboutActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        } else if (preference.getKey().equals(PREF_AUTO_SAVE_MEDIA)) {

        } else if (preference.getKey().equals(PREF_LANGUAGE_SELECT)) {

            showLanguageDialog();

        } else if (preference.getKey().equals(PREF_ALERT_STUDY)) {
            onAlertStudyToggled();
        } else if (preference.getKey().equals(PREF_ALERT_STUDY_TIME)) {
            showTimePicker();
        }
        return false;
    }

    private void onAlertStudyToggled() {
        // By the time the click listener runs, a CheckBoxPreference has already toggled itself, so
        // isChecked here is the new state.
        if (alertStudyPref.isChecked()) {
            alertStudyTimePref.setEnabled(true);
        } else {
            alertStudyTimePref.setEnabled(false);
        }
        // Runs on both checking and unchecking, so the alarm is rescheduled whichever way the
        // checkbox changed.
        AlarmScheduler.schedule(this);
    }

    private void showTimePicker() {
        if (alertStudyTimePref.isEnabled()) {
            // The picker opens at the current clock time rather than the saved alert time. The
            // final false selects 12-hour display.
            Calendar alertCal = Calendar.getInstance();
            TimePickerDialog dialog = new TimePickerDialog(this, new AlarmTimeListener(), alertCal.get(Calendar.HOUR_OF_DAY),
                    alertCal.get(Calendar.MINUTE), false);
            dialog.show();
        }
    }

    private void showLanguageDialog() {
        boolean[] selected = LanguageStates.getSelected(this);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(R.string.setting_select_language);

        // selected holds one flag per entry of R.array.language, so its length must match that
        // array. Toggles go to LanguageChoiceListener, and LanguageDialogDismissListener runs when
        // the dialog closes.
        builder.setMultiChoiceItems(R.array.language, selected, new LanguageChoiceListener(this));
        final AlertDialog dialog = builder.create();
        dialog.setOnDismissListener(new LanguageDialogDismissListener(AppPreferenceActivity.this));
        dialog.show();
    }

    class AlarmTimeListener implements TimePickerDialog.OnTimeSetListener {

        /**
         * onTimeSet can arrive twice for one pick, so this flag lets only the first call save and
         * reschedule. showTimePicker creates a new listener per dialog, so the flag starts false
         * for each picker.
         */
        boolean timeHandled = false;

        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            if (timeHandled) {
                // callback twice
                return;
            }
            timeHandled = true;
            // 保存时间
            AlertTimeStore.saveAlertTime(AppPreferenceActivity.this, hourOfDay, minute);
            // The title reads AlertTimeStore, so saving first makes it show the new time.
            updateAlertTimeTitle();
            // 更新alarm
            AlarmScheduler.schedule(AppPreferenceActivity.this);
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The gesture detector sees every touch first. Normal dispatch is skipped only when it
        // consumes the event, which here means a qualifying fling.
        boolean flag = gestureDetector.onTouchEvent(ev);
        if (!flag) {
            return super.dispatchTouchEvent(ev);
        }
        return flag;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        try {
            // For example, e1.getX()=50 and e2.getX()=200 give -150 < -120, so a rightward swipe
            // of more than 120 px finishes the screen. Leftward or shorter swipes return false.
            if (e1.getX() - e2.getX() < -120) {
                finish();
                overridePendingTransition(R.anim.out_to_right, R.anim.in_from_left);
                return true;
            } else {
                return false;
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 means only the first press of a held back key finishes the screen;
        // repeats fall through to default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            overridePendingTransition(R.anim.out_to_right, R.anim.in_from_left);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
