/*
 * Keeps the study reminder in step with its switch. The reminder time row is enabled only while
 * the switch is on. The state is committed to preferences, and then setStudyAlert is called.
 */
package com.hj.dictation.ui.phone;

import android.widget.CompoundButton;

import com.hj.dictation.util.AlertUtils;

/**
 * 提醒开关事件监听
 */
class ReminderCheckListener implements CompoundButton.OnCheckedChangeListener {

	final SettingActivity activity;
	
	ReminderCheckListener(SettingActivity activity){
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Reads remindView directly rather than the isChecked argument.
		activity.remindTimeView.setEnabled(activity.remindView.isChecked());
		activity.mPreference.edit().putBoolean("pre_alert_study", activity.remindView.isChecked()).commit();
		AlertUtils.setStudyAlert(activity);
	}
	
}
