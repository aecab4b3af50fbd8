/*
 * Click handler that only dismisses the dialog it was built with; CheckAlwaysFinishActivitiesUtil
 * uses it for the cancel button.
 */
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

	DismissClickListener(CommonDialog dialog) {

		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		this.dialog.dismiss();
	}

}
