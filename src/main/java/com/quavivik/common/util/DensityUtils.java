/*
 * Every dp, sp and screen-size method reads a DisplayMetrics, either the given context's or the
 * system's when the context is null, and rounds to whole pixels.
 */
package com.quavivik.common.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * dp/sp 与像素的换算及屏幕尺寸。不带 Context 的方法用系统的 DisplayMetrics。
 */
public class DensityUtils {

	public static int dip2px(Context context, float dp) {
		return dpToPx(metrics(context), dp);
	}

	public static int dipToPx(Context context, float dp) {
		return dip2px(context, dp);
	}

	public static int dp2px(Context context, float dp) {
		return dip2px(context, dp);
	}

	public static int dpToPx(Context context, float dp) {
		return dip2px(context, dp);
	}

	public static int dip2px(float dp) {
		return dpToPx(Resources.getSystem().getDisplayMetrics(), dp);
	}

	public static int dp2px(float dp) {
		return dip2px(dp);
	}

	public static int dpToPx(float dp) {
		return dip2px(dp);
	}

	public static int spToPx(Context context, float sp) {
		// Uses scaledDensity, which follows the user's font scale; for example, 14 sp at a
		// scaledDensity of 3.0 gives 42 px.
		return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, metrics(context)));
	}

	/**
	 * 屏幕宽高(像素)，x 为宽，y 为高
	 */
	public static Point getScreenSize(Context context) {
		DisplayMetrics dm = metrics(context);
		return new Point(dm.widthPixels, dm.heightPixels);
	}

	public static Point getScreenSize() {
		DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
		return new Point(dm.widthPixels, dm.heightPixels);
	}

	private static int dpToPx(DisplayMetrics dm, float dp) {
		// applyDimension multiplies by density and Math.round rounds halves up; for example, 10 dp
		// at density 2.75 is 27.5, giving 28 px.
		return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, dm));
	}

	private static DisplayMetrics metrics(Context context) {
		return context == null ? Resources.getSystem().getDisplayMetrics()
				: context.getResources().getDisplayMetrics();
	}
}
