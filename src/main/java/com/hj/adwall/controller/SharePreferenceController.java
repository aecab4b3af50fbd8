/*
 * Keeps a process-wide singleton around the private "spread_info.xml" preferences file. It reads
 * and writes string values, including the last update time and the last show time. The first
 * context passed to getInstence is the one kept for the process. Every write uses commit, so it
 * finishes before the call returns.
 */
package com.hj.adwall.controller;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePreferenceController {
	public static final String PREF_NAME = "spread_info.xml";
	public static final String TAG = "spread";
	public static final String SPREAD_AD_LAST_UPDATE_TIME = "spread_ad_last_update_time";

	public static final String SPREAD_WAIT_LAST_SHOW_TIME = "spread_last_show_time";
	public static final String SPREAD_AD_CONTENT = "spread_ad_content";
	/**
	 * The default that getLastShowTime returns while no show time has been stored yet.
	 */
	public static final String FISRT_LAUNCHER_GETAD = "-1";
	public static final String SECOND_LAUNCHER_GETAD = "0";
	
	private SharedPreferences mPref = null;
	private static SharePreferenceController mInstance = null;
	private Context mContext;

	private SharePreferenceController(Context context) {
		mContext = context;
		initUtlity();
	}

	private void initUtlity() {
		mPref = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	public static synchronized SharePreferenceController getInstence(
			Context context) {
		if (mInstance == null) {
			// Later calls return this instance and ignore their context argument.
			mInstance = new SharePreferenceController(context);
		}
		return mInstance;
	}

	public SharedPreferences getSharedPref() {
		return mPref;
	}

	public void setPrefValue(String key, String value) {
		SharedPreferences.Editor prefE = mPref.edit();
		prefE.putString(key, value);
		prefE.commit();
	}

	public void clearPref() {
		// Removes every key in the file, including both stored times.
		mPref.edit().clear().commit();
	}

	public String getLastUpdateTime() {
		// Returns an empty string until a value has been stored.
		return mPref.getString(SPREAD_AD_LAST_UPDATE_TIME, "");
	}

	public void setLastUpdateTime(String lastupdatetime) {

		SharedPreferences.Editor prefE = mPref.edit();
		prefE.putString(SPREAD_AD_LAST_UPDATE_TIME, lastupdatetime);
		prefE.commit();
	}
	
	public String getLastShowTime() {
		return mPref.getString(SPREAD_WAIT_LAST_SHOW_TIME, FISRT_LAUNCHER_GETAD);
	}
	
	public void setLastShowTime(String ttime) {

		SharedPreferences.Editor prefE = mPref.edit();
		prefE.putString(SPREAD_WAIT_LAST_SHOW_TIME, ttime);
		prefE.commit();
	}
	
}
