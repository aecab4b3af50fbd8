/*
 * Click handler for the dialog's settings button. It starts the developer settings screen, shows a
 * toast if starting throws, and dismisses the dialog either way.
 */
package com.quavivik.account.utils;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.quavivik.account.R;
import com.quavivik.account.view.CommonDialog;
import com.quavivik.common.util.ToastUtils;

/**
 * 开发者设置事件
 * 
 * 
 */
final class OpenSettingsClickListener implements View.OnClickListener {

	final Context context;
	final CommonDialog dialog;

	OpenSettingsClickListener(Context context, CommonDialog dialog) {
		this.context = context;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		try {

			// The broad catch also covers ActivityNotFoundException when no installed screen
			// handles this action.
			Intent intent = new Intent("android.settings.APPLICATION_DEVELOPMENT_SETTINGS");
			this.context.startActivity(intent);

		} catch (Exception e) {
			ToastUtils.showToast(this.context, this.context.getString(R.string.hj_account_open_setting_option_fail));
			e.printStackTrace();
		}
		this.dialog.dismiss();

	}

}
