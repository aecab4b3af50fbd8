/*
 * Colors the status and navigation bars and switches status-bar icons between light and dark,
 * trying vendor-specific reflection hooks before the stock API 23 flag. setStatusBarColor is the
 * main entry point. It acts only on API 23 and up and hands icon mode to setStatusBarDarkMode.
 * That method tries setMiuiStatusBarDarkMode, then setFlymeStatusBarDarkMode, then
 * SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, and reports which path applied. The other methods read bar
 * sizes from system resources, system properties or real display metrics, and keep no state.
 */
package com.quavivik.browser.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.quavivik.common.util.LogUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * used to change the status bar's color and mode
 */
public class StatusBarHelper {

	/**
	 * Return values of setStatusBarDarkMode naming the path that applied the mode; MODE_NONE means
	 * nothing was applied.
	 */
	public static final int MODE_NONE = 0;
	public static final int MODE_MIUI = 1;
	public static final int MODE_FLYME = 2;
	public static final int MODE_ANDROID_M = 3;

	private static final int MODE_UNKNOWN = 0;

	/**
	 * Equal to Build.VERSION_CODES.M; every setter here does nothing below it.
	 */
	private static final int API_MARSHMALLOW = 23;

	private static final int DEFAULT_MASK_COLOR = Color.parseColor("#20000000");

	/**
	 * A color of 0 leaves the bar color unchanged and only switches the icon mode, which
	 * resetStatusBar relies on.
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public static void setStatusBarColor(Activity activity, int color, boolean isDarkMode) {
		if (Build.VERSION.SDK_INT >= API_MARSHMALLOW) {
			if (color != 0) {
				activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				activity.getWindow().setStatusBarColor(color);
			}
			if (isDarkMode) {
				StatusBarHelper.setStatusBarDarkMode(activity, true);
			} else {
				StatusBarHelper.setStatusBarDarkMode(activity, false);
			}
		}
	}


	/**
	 * reset the status bar to the non-dark mode
	 */
	public static void resetStatusBar(Activity activity) {
		// Color 0 keeps the current bar color and only clears the dark icon mode.
		setStatusBarColor(activity, 0, false);
	}

	/**
	 * get the status bar's height
	 * @param context any context
	 * @return the status bar's height
	 */
	public static int getStatusBarHeight(Context context) {
		// Looks up the framework dimension by name; if the resource is missing, the id is 0 and
		// the method returns 0.
		int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			return context.getResources().getDimensionPixelSize(resourceId);
		}
		return 0;
	}

	public static boolean isAtLeastMarshmallow() {
		return Build.VERSION.SDK_INT >= API_MARSHMALLOW;
	}

	/**
	 * set the window content's top padding to the height of status bar
	 * @param activity activity
	 * @param needOffset if need offset, or remove offset
	 */
	public static void setStatusBarPadding(Activity activity, boolean needOffset) {
		if (isAtLeastMarshmallow()) {
			Window win = activity.getWindow();
			// android.R.id.content is the activity's content container; setPadding replaces all
			// four sides, so any left, right or bottom padding set elsewhere is reset to 0.
			ViewGroup decorViewGroup = (ViewGroup)win.getDecorView().findViewById(android.R.id.content);
			int paddingTop = 0;
			if (needOffset) {
				paddingTop = getStatusBarHeight(activity);
			}
			decorViewGroup.setPadding(0, paddingTop, 0, 0);
		}
	}


	/**
	 * Returns true only when the vendor LayoutParams class and setExtraFlags both exist; elsewhere
	 * Class.forName throws, this returns false, and the caller moves on to the next path.
	 */
	public static boolean setMiuiStatusBarDarkMode(Activity activity, boolean darkmode) {
		if (isAtLeastMarshmallow()) {
			Window window = activity.getWindow();
			if (window != null) {
				Class<?> clazz = window.getClass();
				try {
					int darkModeFlag = 0;
					Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
					Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
					// The field is static, so the object passed to getInt is ignored.
					darkModeFlag = field.getInt(layoutParams);
					Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
					if (darkmode) {
						extraFlagField.invoke(window, darkModeFlag, darkModeFlag);
					} else {
						extraFlagField.invoke(window,0, darkModeFlag);
					}

				}catch (Exception e){
					return  false;
				}

				try {
					// The stock light-status-bar flag is set as well; setting it replaces all
					// other system UI visibility flags, and errors here are ignored because the
					// vendor call has already succeeded.
					if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
						if (darkmode){
							activity.getWindow().getDecorView().setSystemUiVisibility(android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
						}else {
							activity.getWindow().getDecorView().setSystemUiVisibility(0);
						}
					}
				}
				catch (Exception e){

				}
				return true;
			}
		}
		return false;
	}

	/**
	 * Sets or clears a bit in a hidden field of WindowManager.LayoutParams; on builds without
	 * these fields getDeclaredField throws and this returns false.
	 */
	public static boolean setFlymeStatusBarDarkMode(Activity activity, boolean darkmode){
		if (isAtLeastMarshmallow()) {
			Window window = activity.getWindow();
			if (window != null) {
				try {
					WindowManager.LayoutParams lp = window.getAttributes();
					Field darkFlag = WindowManager.LayoutParams.class
							.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
					Field meizuFlags = WindowManager.LayoutParams.class
							.getDeclaredField("meizuFlags");
					darkFlag.setAccessible(true);
					meizuFlags.setAccessible(true);
					int bit = darkFlag.getInt(null);
					int value = meizuFlags.getInt(lp);
					// For example, with value 0b0100 and bit 0b0001, dark gives 0b0101 and light
					// gives 0b0100, so the other bits in the field are kept.
					if (darkmode) {
						value |= bit;
					} else {
						value &= ~bit;
					}
					meizuFlags.setInt(lp, value);
					// The changed attributes take effect only once they are written back with
					// setAttributes.
					window.setAttributes(lp);
				} catch (Exception e) {
					return false;
				}
				return true;
			}
		}
		return false;
	}

	/**
	 * change the status bar's color mode
	 * @param activity the activity
	 * @param darkmode whether choose the dark mode
	 * @return the color mode
	 */
	public static int setStatusBarDarkMode(Activity activity, boolean darkmode) {
		// The first hook that succeeds wins; below API 23 every branch fails, so MODE_NONE is
		// returned.
		int mode = MODE_NONE;

		if (setMiuiStatusBarDarkMode(activity, darkmode)){
			LogUtil.debug("kkkkkkkk: miui");
			mode = MODE_MIUI;
		} else if (setFlymeStatusBarDarkMode(activity, darkmode)) {
			LogUtil.debug("kkkkkkkk: flyme");
			mode = MODE_FLYME;
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
			LogUtil.debug("kkkkkkkk: android 6.0");
			View decorView = activity.getWindow().getDecorView();
			int ui = decorView.getSystemUiVisibility();
			if (darkmode) {
				ui |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
			} else {
				// Light mode clears every system UI flag, not just the light-status-bar bit, while
				// dark mode ORs the bit into the current value.
				ui = 0;
			}
			decorView.setSystemUiVisibility(ui);
			mode = MODE_ANDROID_M;
		}
		return mode;
	}

	/**
	 * is this activity has navigation bar's
	 * @param activity activity
	 * @return whether has
	 */
	public static boolean hasNavigationBar(Activity activity) {
		// Starts from the framework's config_showNavigationBar boolean, then lets the
		// qemu.hw.mainkeys system property override it: "1" means no bar, "0" means a bar, and
		// anything else keeps the resource value.
		Resources rs = activity.getResources();
		int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
		boolean result = false;
		if (id > 0) {
			result = rs.getBoolean(id);
		}

		try {
			Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
			Method m = systemPropertiesClass.getMethod("get", String.class);
			// SystemProperties.get is static, so the class object passed as the receiver is
			// ignored; any reflection failure keeps the resource-based result.
			String navBarOverride = (String)m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");

			if ("1".equals(navBarOverride)) {
				result = false;
			} else if ("0".equals(navBarOverride)) {
				result = true;
			}
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * get the navigation bar's height
	 * @param context context
	 * @return bar's height
	 */
	public static int getNavigationBarHeight(Context context) {

		// The height is the real display height minus the usable display height, e.g. 2340 - 2210
		// = 130 pixels; getRealMetrics is reached by reflection, and on failure the result stays
		// 0.
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		int navigationBarHeight = 0;

		try {
			Class dc = Class.forName("android.view.Display");
			Method method = dc.getMethod("getRealMetrics", DisplayMetrics.class);
			method.invoke(display, metrics);
			int displayHeight = metrics.heightPixels;
			int windowHeight = wm.getDefaultDisplay().getHeight();

			navigationBarHeight = displayHeight - windowHeight;
		}catch (Exception e){
			e.printStackTrace();
		}

		return navigationBarHeight;
	}

	/**
	 * set the color of the navigation bar
	 * @param activity activity
	 * @param color the color
	 */
	public static void setNavigationBarColor(Activity activity, int color) {
		// Skipped below API 23 or when hasNavigationBar reports no bar.
		if (Build.VERSION.SDK_INT >= API_MARSHMALLOW && hasNavigationBar(activity)) {
			Window window = activity.getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setNavigationBarColor(color);
		}
	}
}
