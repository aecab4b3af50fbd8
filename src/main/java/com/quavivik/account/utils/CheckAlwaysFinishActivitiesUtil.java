/*
 * Detects whether the developer option that destroys each activity once it is left is switched on.
 * If it is, a CommonDialog offers to open developer settings or cancel. check() returns that flag
 * whether or not the dialog appears.
 */
package com.quavivik.account.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.quavivik.account.R;
import com.quavivik.account.view.CommonDialog;

/**
 * 检查开启总是不保留活动的帮助类
 * 
 */
public class CheckAlwaysFinishActivitiesUtil {
	
	/**
	 * 打开设置值
	 */
	public static final int ALWAYS_FINISH_ACTIVITIES_OPEN_VALUE = 1;

	/**
	 * 默认设置值
	 */
	public static final int DEFAULT_SETTINGS_OPTION_VALUE = 0;

	/**
	 * 结束活动不保留
	 * 
	 * @return 是否打开设置
	 */
	@SuppressLint("NewApi")
	public static boolean check(Context context) {
		if (context == null) {
			return false;
		}
		int alwaysFinishVal = DEFAULT_SETTINGS_OPTION_VALUE;
		// Settings.Global only exists from API 17, so on older devices the default of 0 is never
		// replaced and the result stays false.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			alwaysFinishVal = Settings.Global.getInt(context.getContentResolver(), Settings.Global.ALWAYS_FINISH_ACTIVITIES,
					DEFAULT_SETTINGS_OPTION_VALUE);
		}
		if (alwaysFinishVal == ALWAYS_FINISH_ACTIVITIES_OPEN_VALUE) {
			CommonDialog commonDialog = new CommonDialog(context);
			commonDialog.setMessage(context.getString(R.string.hj_account_always_finish_activities_message));
			// The settings listener dismisses the dialog itself after trying to open the settings
			// screen.
			commonDialog.setLeftButton(context.getString(R.string.hj_account_always_finish_activities_setting),
					new OpenSettingsClickListener(context, commonDialog));
			commonDialog.setRightButton(context.getString(R.string.cancel), new DismissClickListener(commonDialog));
			commonDialog.show();
		}
		return alwaysFinishVal == ALWAYS_FINISH_ACTIVITIES_OPEN_VALUE;
	}

}
