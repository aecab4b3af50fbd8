/*
 * Stores a language's enabled flag through the sort preferences, keyed by the given language
 * string.
 */
package com.hj.dictation.ui.phone;

import android.content.Context;

import com.hj.dictation.util.SortPrefs;

/**
 * 用于从设置界面修改语言
 */
public class LanguageSettingHelper {

	public void saveLanguage(Context context, String language, boolean enable) {
		SortPrefs.setSortEnabled(context, language, enable);
	}
}
