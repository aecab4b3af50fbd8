/*
 * Settings screen that reads and writes the default SharedPreferences, either directly or through
 * PreferenceUtils and LanguagePrefs. Switches save at once. The reminder switch governs whether
 * the time row can be used, and picking a time saves it, refreshes the subtitle and schedules the
 * study alert. SettingTask deletes the audio files off the main thread and then broadcasts the
 * deletion.
 */
package com.hj.dictation.ui.phone;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TimePicker;

import com.hj.dictation.R;
import com.hj.dictation.ui.BaseFragmentActivity;
import com.hj.dictation.ui.view.SettingItemView;
import com.hj.dictation.util.AlertUtils;
import com.hj.dictation.util.CommunicationUtils;
import com.hj.dictation.util.FileUtil;
import com.hj.dictation.util.LanguagePrefs;
import com.hj.dictation.util.PreferenceUtils;
import com.hj.dictation.util.UiUtils;

/**
 * 设置界面：选择语言、自动保存音频、学习提醒及提醒时间、清空本地音频、关于
 */
public class SettingActivity extends BaseFragmentActivity implements View.OnClickListener {

	/**
	 * The default preferences, written directly by the auto-save switch listener.
	 */
	SharedPreferences mPreference;
	SettingItemView remindView;
	SettingItemView remindTimeView;
	private SettingItemView autoSaveView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		setTitle(R.string.sidebar_setting);
		mPreference = PreferenceManager.getDefaultSharedPreferences(this);

		findViewById(R.id.setting_language).setOnClickListener(this);
		findViewById(R.id.setting_clear_media).setOnClickListener(this);
		findViewById(R.id.setting_about).setOnClickListener(this);

		autoSaveView = (SettingItemView) findViewById(R.id.setting_auto_save);
		autoSaveView.setChecked(PreferenceUtils.isAutoSaveMedia(this));
		autoSaveView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Stored under "pre_auto_save_media" with commit, which writes synchronously
				// before returning.
				mPreference.edit().putBoolean("pre_auto_save_media", isChecked).commit();
			}
		});

		remindView = (SettingItemView) findViewById(R.id.setting_remind);
		remindTimeView = (SettingItemView) findViewById(R.id.setting_remind_time);
		remindView.setChecked(PreferenceUtils.isAutoAlert(this));
		remindView.setOnCheckedChangeListener(new ReminderCheckListener(this));
		remindTimeView.setOnClickListener(this);
		// The time row can be used only while the reminder switch is on.
		remindTimeView.setEnabled(remindView.isChecked());
		updateRemindTime();
	}

	private void updateRemindTime() {
		// The subtitle is the prompt text followed directly by the stored time string.
		remindTimeView.setSubtitle(getString(R.string.alert_time_prompt) + PreferenceUtils.getPreferencedAlertTime(this));
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.setting_language) {
			showLanguageDialog();
		} else if (id == R.id.setting_remind_time) {
			showTimePicker();
		} else if (id == R.id.setting_clear_media) {
			// The dialog's delete button is handled by SettingDialogClickListener, which receives
			// this activity.
			UiUtils.createConfirmDialog(this, getString(R.string.setting_clear_media), getString(R.string.setting_clear_media_confirm),
					getString(R.string.delete), new SettingDialogClickListener(this)).show();
		} else if (id == R.id.setting_about) {
			startActivity(new Intent(this, AboutActivity.class));
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
		}
	}

	private void showLanguageDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.setting_select_language);
		// The checked items start from LanguagePrefs' enabled flags, and each tap goes to
		// LanguageChoiceListener.
		builder.setMultiChoiceItems(R.array.language, LanguagePrefs.getLanguageEnabledFlags(this), new LanguageChoiceListener(this));
		AlertDialog dialog = builder.create();
		// LanguageChangeDismissListener runs on every close of the dialog, however it is
		// dismissed.
		dialog.setOnDismissListener(new LanguageChangeDismissListener(this));
		dialog.show();
	}

	private void showTimePicker() {
		// Keeps the picker closed while reminders are off, even if this method is reached.
		if (!remindTimeView.isEnabled()) {
			return;
		}
		// The stored time must have the form hour:minute; "20:30" opens the picker at hour 20,
		// minute 30. The final true argument puts the picker in 24-hour mode.
		String[] time = PreferenceUtils.getPreferencedAlertTime(this).split(":");
		new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				// Saved first, because updateRemindTime reads the stored time back.
				PreferenceUtils.saveAlertTime(SettingActivity.this, hourOfDay, minute);
				updateRemindTime();
				AlertUtils.setStudyAlert(SettingActivity.this);
			}
		}, Integer.parseInt(time[0]), Integer.parseInt(time[1]), true).show();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * 清空本地音频
	 */
	class SettingTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			// Runs on a background thread, so deleting the files does not block the UI.
			FileUtil.clearAudioFiles();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// onPostExecute runs on the main thread after doInBackground returns, so the broadcast
			// and toast come only after the files are cleared.
			CommunicationUtils.sendDeleteBroadcast(SettingActivity.this);
			UiUtils.showShortToast(SettingActivity.this, R.string.delete_all_media_complete);
		}
	}
}
