/*
 * Saves each checkbox toggle in the multi-choice language dialog at once. The tapped index is
 * mapped to a key through the language_key string array, so that array's order must match the
 * dialog's items.
 */
package com.hj.dictation.ui.phone;

import android.content.DialogInterface;

import com.hj.dictation.R;
import com.hj.dictation.util.LanguagePrefs;

/**
 * 语言设置监听器
 */
class LanguageChoiceListener implements DialogInterface.OnMultiChoiceClickListener {

	final SettingActivity activity;
	
	LanguageChoiceListener(SettingActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which, boolean isChecked) {
		String language = activity.getResources().getStringArray(R.array.language_key)[which];
		LanguagePrefs.setLanguageEnabled(activity, language, isChecked);
	}
}
