/*
 * Whenever the language dialog is dismissed, for any reason, it sends an intent with a custom
 * action and a message extra through the application context. Receivers registered for that action
 * can then react to the changed language settings.
 */
package com.hj.dictation.ui.phone;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

/**
 * 语言切换对话框消失时，发送语言设置变更广播
 */
class LanguageChangeDismissListener implements DialogInterface.OnDismissListener {

	final SettingActivity activity;
	
	LanguageChangeDismissListener(SettingActivity activity){
		this.activity = activity;
	}
	@Override
	public void onDismiss(DialogInterface dialog) {
		Bundle bundle = new Bundle();
		bundle.putString("message", "setting language changed!");
		Intent intent = new Intent();
		intent.putExtras(bundle);
		intent.setAction("android.intent.action.hjdictation.language.setting");
		activity.getApplication().sendBroadcast(intent);
	}
	
}
