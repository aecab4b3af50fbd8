/*
 * Broadcast receiver that calls handleChangeLanguage on the listener given at construction for
 * every intent it receives; which actions reach it depends on the filter it is registered with.
 */
package com.hj.dictation.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.hj.dictation.language.LanguageChangeListener;

/**
 * 接收语言设置变更的广播（android.intent.action.hjdictation.language.setting），通知界面重建
 */
public class SettingLanguageReciver extends BroadcastReceiver {

	final LanguageChangeListener listener;

	public SettingLanguageReciver(LanguageChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		listener.handleChangeLanguage();
	}
}
