package com.quavivik.account.utils;

import android.view.View;

import com.quavivik.account.view.CommonDialog;

/**
 * 离开设置事件
 * 
 * 
 */
final class DismissClickListener implements View.OnClickListener {

	final CommonDialog dialog;

	DismissClickListener(CommonDialog paramCommonDialog) {

		this.dialog = paramCommonDialog;
	}

	@Override
	public void onClick(View paramView) {
		// Only closes the dialog. The developer option stays as it is.
		this.dialog.dismiss();
	}

}
