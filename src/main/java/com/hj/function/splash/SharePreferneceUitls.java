/*
 * Persists the current splash ad in the private preferences file sp_splash and reads it back field
 * by field. SplashDownloadThread writes the ad's metadata after a successful request, and writes
 * the local picture path once the file is on external storage. SplashManager reads everything back
 * to build a SplashModel. Ad keys carry an app and version suffix, while the per-URL
 * download-state flags are stored under the bare URL. When nothing is stored, getters fall back to
 * empty strings, action type 0 and a display flag of true.
 */
package com.hj.function.splash;

import android.content.Context;
import android.content.SharedPreferences;

import com.hj.utils.SpreadUtils;

public class SharePreferneceUitls {
	public final static String PREF_SPLASH_FILENAME = "sp_splash";
	public final static String PREF_SPLASH_KEY_PIC_DOWNLOAD_PATH = "splash_pic_download_path";
	public final static String PREF_SPLASH_KEY_PIC_SDCARD_PATH = "splash_pic_sdcard_path";
	public final static String PREF_SPLASH_KEY_COLOR = "splash_color";
	public final static String PREF_SPLASH_KEY_ACTION_URI = "splash_uri";
	public final static String PREF_SPLASH_KEY_ACTION_TYPE = "splash_type";
	public final static String PREF_SPLASH_KEY_EXISTAPPISDISPLAY = "splash_existappisdisplay";
	public final static String PREF_SPLASH_KEY_PACKAGE_NAME = "splash_package_name";
	public final static String PREF_SPLASH_KEY_AD_ID = "splash_ad_id";
	public final static String PREF_SPLASH_KEY_AD_TYPE = "splash_ad_type";
	public final static String PREF_SPLASH_KEY_ACTION_SCHEME = "splash_scheme";
	public final static String PREF_SPLASH_KEY_AD_TITLE = "splash_ad_title";

	/**
	 * Writes every ad field from the server response in one edit. The local picture path is not
	 * touched here; saveAfterDownload writes it separately once the file exists. commit writes
	 * synchronously, which its caller, the download thread, can afford.
	 */
	public static void saveByHttp(Context context, String backgroundColor,
			String picDownloadPath, String actionUri, int actionType,
			boolean existappisdisplay, String packageName,
			String splashAdId, String ad_type, String scheme, String ad_title) {
		SharedPreferences sp = context.getSharedPreferences(PREF_SPLASH_FILENAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = sp.edit();
		ed.putString(getSpNameWithAppName(context, PREF_SPLASH_KEY_PIC_DOWNLOAD_PATH),
				picDownloadPath);
		ed.putString(getSpNameWithAppName(context, PREF_SPLASH_KEY_COLOR),
				backgroundColor);
		ed.putInt(getSpNameWithAppName(context,PREF_SPLASH_KEY_ACTION_TYPE), actionType);
		ed.putString(getSpNameWithAppName(context,PREF_SPLASH_KEY_ACTION_URI), actionUri);
		ed.putBoolean(getSpNameWithAppName(context,PREF_SPLASH_KEY_EXISTAPPISDISPLAY), existappisdisplay);
		ed.putString(getSpNameWithAppName(context,PREF_SPLASH_KEY_PACKAGE_NAME), packageName);
		ed.putString(getSpNameWithAppName(context,PREF_SPLASH_KEY_AD_ID), splashAdId);
		ed.putString(getSpNameWithAppName(context,PREF_SPLASH_KEY_AD_TYPE), ad_type);
		ed.putString(getSpNameWithAppName(context,PREF_SPLASH_KEY_ACTION_SCHEME), scheme);
		ed.putString(getSpNameWithAppName(context,PREF_SPLASH_KEY_AD_TITLE), ad_title);
		ed.commit();
	}

	/**
	 * Records where the picture sits relative to the external storage root, e.g. splash/a.png. A
	 * non-empty value is what lets checkSplashDataAndShow try to load a bitmap.
	 */
	public static void saveAfterDownload(Context context, String sdcardPath) {
		SharedPreferences sp = context.getSharedPreferences(PREF_SPLASH_FILENAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = sp.edit();
		ed.putString(getSpNameWithAppName(context, PREF_SPLASH_KEY_PIC_SDCARD_PATH),
				sdcardPath);
		ed.commit();
	}
	
	/**
	 * Keyed by the raw tag, in practice the picture's download URL, with no app or version suffix.
	 * The download thread sets false before writing the file and true afterwards, so false marks a
	 * write in progress or one that never finished.
	 */
	public static void saveSplashPicDownloadState(Context context, String tag, boolean isFinish) {
		SharedPreferences sp = context.getSharedPreferences(PREF_SPLASH_FILENAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(tag, isFinish);
		editor.commit();
	}
	
	/**
	 * Defaults to true, so a URL that was never flagged counts as finished. Both the download
	 * thread and checkSplashDataAndShow rely on that to proceed on first use.
	 */
	public static boolean getSplashPicDownloadState(Context context, String tag){
		return context.getSharedPreferences(PREF_SPLASH_FILENAME,
				Context.MODE_PRIVATE).getBoolean(tag, true);
	}

	public static String getPicDownloadPath(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREF_SPLASH_FILENAME,
				Context.MODE_PRIVATE);
		return sp.getString(getSpNameWithAppName(context, PREF_SPLASH_KEY_PIC_DOWNLOAD_PATH), "");
	}

	public static String getBackgroundColor(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREF_SPLASH_FILENAME,
				Context.MODE_PRIVATE);
		return sp.getString(getSpNameWithAppName(context, PREF_SPLASH_KEY_COLOR), "");
	}

	public static String getSDCardPath(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREF_SPLASH_FILENAME,
				Context.MODE_PRIVATE);
		return sp.getString(getSpNameWithAppName(context, PREF_SPLASH_KEY_PIC_SDCARD_PATH), "");
	}
	
	/**
	 * Returns Constants.SPLASH_ACTION_TYPE_NOTHING when no ad has been saved, and splashAction
	 * maps that to no action.
	 */
	public static int getActionType(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREF_SPLASH_FILENAME,
				Context.MODE_PRIVATE);
		return sp.getInt(getSpNameWithAppName(context, PREF_SPLASH_KEY_ACTION_TYPE), Constants.SPLASH_ACTION_TYPE_NOTHING);
	}
	
	public static String getActionUri(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREF_SPLASH_FILENAME,
				Context.MODE_PRIVATE);
		return sp.getString(getSpNameWithAppName(context, PREF_SPLASH_KEY_ACTION_URI), "");
	}
	
	/**
	 * Defaults to true when nothing is stored, matching the value the download thread starts from
	 * before parsing.
	 */
	public static boolean getExistappisdisplay(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREF_SPLASH_FILENAME,
				Context.MODE_PRIVATE);
		return sp.getBoolean(getSpNameWithAppName(context, PREF_SPLASH_KEY_EXISTAPPISDISPLAY), true);
	}
	
	public static String getPackageName(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREF_SPLASH_FILENAME,
				Context.MODE_PRIVATE);
		return sp.getString(getSpNameWithAppName(context, PREF_SPLASH_KEY_PACKAGE_NAME), "");
	}
	
	public static String getAdId(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREF_SPLASH_FILENAME,
				Context.MODE_PRIVATE);
		return sp.getString(getSpNameWithAppName(context, PREF_SPLASH_KEY_AD_ID), "");
	}
	
	public static String getAdType(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREF_SPLASH_FILENAME,
				Context.MODE_PRIVATE);
		return sp.getString(getSpNameWithAppName(context, PREF_SPLASH_KEY_AD_TYPE), "");
	}
	
	public static String getAppScheme(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREF_SPLASH_FILENAME,
				Context.MODE_PRIVATE);
		return sp.getString(getSpNameWithAppName(context, PREF_SPLASH_KEY_ACTION_SCHEME), "");
	}
	
	public static String getAdTitle(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREF_SPLASH_FILENAME,
				Context.MODE_PRIVATE);
		return sp.getString(getSpNameWithAppName(context, PREF_SPLASH_KEY_AD_TITLE), "");
	}

	/**
	 * Builds the per-app, per-version key: for key splash_color, app name demo and version 2.0 the
	 * result is splash_color_demo_2.0. After a version change the old keys are no longer read, so
	 * every getter returns its default until a new ad is saved.
	 */
	private static String getSpNameWithAppName(Context context,String key) {
		return key + "_" + SpreadUtils.getAppName(context)+"_"+SpreadUtils.getVersionName(context);
	}
	
}
