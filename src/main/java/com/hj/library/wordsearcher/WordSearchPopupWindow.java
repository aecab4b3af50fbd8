/*
 * PopupWindow subclass that forwards every constructor unchanged and only changes dismissal, so
 * callers such as WordSearchTextView can dismiss without guarding against exceptions.
 */
package com.hj.library.wordsearcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.PopupWindow;

public class WordSearchPopupWindow extends PopupWindow {

	public WordSearchPopupWindow() {
		super();
	}

	public WordSearchPopupWindow(Context context) {
		super(context);
	}

	public WordSearchPopupWindow(View contentView) {
		super(contentView);
	}

	public WordSearchPopupWindow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WordSearchPopupWindow(int width, int height) {
		super(width, height);
	}

	public WordSearchPopupWindow(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public WordSearchPopupWindow(View contentView, int width, int height) {
		super(contentView, width, height);
	}

	public WordSearchPopupWindow(View contentView, int width, int height,
			boolean focusable) {
		super(contentView, width, height, focusable);
	}

	@Override
	public View getContentView() {
		return super.getContentView();
	}

	@Override
	public void dismiss() {
		// Any exception from the platform dismiss is printed and swallowed, so the popup stays in
		// whatever state the failed call left it.
		try {
			super.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
