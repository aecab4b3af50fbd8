/*
 * Runs a new SettingTask on the setting activity when any dialog button is pressed. The button
 * index is ignored, so every button starts the same task.
 */
package com.hj.dictation.ui.phone;

import android.content.DialogInterface;

/**
 * 设置对话框监听器
 */
class SettingDialogClickListener implements DialogInterface.OnClickListener {

	final SettingActivity activity;
	
	SettingDialogClickListener(SettingActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.new SettingTask().execute();
	}
}
