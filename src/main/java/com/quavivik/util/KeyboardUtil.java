package com.quavivik.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtil {
	
	/**
	 * 隐藏键盘<br />
	 * 如果键盘正在显示，则隐藏。<br />
	 * 如果键盘隐藏，则什么都不做。
	 * @param context
	 */
	public static void hideKeyboard(Activity context){
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		View focusedView = context.getCurrentFocus();
		// The focused view supplies the window token, so with nothing focused this does nothing.
		if (null != focusedView && imm != null && imm.isActive()) {
			imm.hideSoftInputFromWindow(focusedView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	/**
	 * 弹出键盘<br />
	 * 如果输入法已激活，则显示。
	 * @param context
	 * @param focusedView 接收输入的{@link android.view.View}对象
	 */
	public static void showKeyboard(Activity context, View focusedView){
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is shown only when the manager reports that an input is active. A null
		// service here throws.
		if (imm.isActive()) {
			imm.showSoftInput(focusedView, InputMethodManager.SHOW_IMPLICIT);
		}
	}
}
