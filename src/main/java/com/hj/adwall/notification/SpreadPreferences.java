/*
 * Process-wide store for ad-promotion data in a private SharedPreferences file, reached through
 * getInstance. The first Context passed creates the instance and its preferences, and later calls
 * return that instance unchanged. Each setter writes one string key and commits at once. The
 * getters fall back to defaults when a key was never written.
 */
package com.hj.adwall.notification;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

/**
 * 此類用來管理推廣相應數據的存儲
 *
 */
public class SpreadPreferences {

	public static final String PREFS_FILE_NAME = "spread_info.xml";

	/** 上次更新廣告内容的時間 */
	public static final String KEY_AD_LAST_UPDATE_TIME = "spread_ad_last_update_time";

	/** 廣告内容 */
	public static final String KEY_AD_CONTENT = "spread_ad_content";

	/** 上次顯示推廣的時間 */
	public static final String KEY_LAST_SHOW_TIME = "spread_last_show_time";

	/** 默認值 */
	public static final String DEFAULT_VALUE = "0";

	public static final String SPREAD_PREFIX = "spread";

	/** 上次顯示推廣的時間默認值 */
	public static final String DEFAULT_SHOW_TIME="-1";

	/** 上下文變量 */
	private Context context;

	/** 保存的XML的SharedPreferences */
	private SharedPreferences preferences;

	private static SpreadPreferences instance = null;

	/**
	 * Loads the preferences in the constructor, so every method can use them without a null check.
	 */
	private SpreadPreferences(Context context) {
		preferences = null;
		this.context = context;
		loadPreferences();
	}

	/**
	 * 加载默认配置的Preferences
	 */
	private void loadPreferences() {
		preferences = context
				.getSharedPreferences(PREFS_FILE_NAME,Context.MODE_PRIVATE);
	}

	public synchronized static SpreadPreferences getInstance(Context sContext) {
		if (instance == null) {
			instance = new SpreadPreferences(sContext);
		}
		return instance;
	}

	/**
	 * 返回配置文件公用配置项值
	 */
	public SharedPreferences getPreferences() {
		return this.preferences;
	}

	/**
	 * 給指定的key設定一個Value值
	 */
	public void putValue(String key, String value) {
		// commit writes synchronously on the calling thread, and its success result is discarded.
		Editor editor = preferences.edit();
		editor.putString(key, value);
		editor.commit();
	}

	/**
	 * 清空
	 */
	public void clearAll() {
		// Removes every key in the file, so both time getters return their defaults afterwards.
		preferences.edit().clear().commit();
	}

	  /**
	   * 获得上次更新廣告内容的時間
	   *
	   * @return 上次更新廣告内容的時間
	   */
	  public String getAdLastUpdateTime() {
	    // Returns an empty string until a time has been stored.
	    return preferences.getString(KEY_AD_LAST_UPDATE_TIME, "");
	  }

	  /**
	   * 設置上次更新廣告内容的時間
	   *
	   * @param lastUpdateTime
	   */
	  public void setAdLastUpdateTime(String lastUpdateTime) {
	    Editor editor = preferences.edit();
	    editor.putString(KEY_AD_LAST_UPDATE_TIME, lastUpdateTime);
	    editor.commit();
	  }

	  /**
	   * 获得上次顯示推廣的時間
	   *
	   * @return 上次顯示推廣的時間
	   */
	  public String getLastShowTime() {
	    // Returns DEFAULT_SHOW_TIME, -1, until a show time has been stored.
	    return preferences.getString(KEY_LAST_SHOW_TIME, DEFAULT_SHOW_TIME);
	  }

	  /**
	   * 設置上次顯示推廣的時間
	   *
	   * @param lastShowTime
	   */
	  public void setLastShowTime(String lastShowTime) {
	    Editor editor = preferences.edit();
	    editor.putString(KEY_LAST_SHOW_TIME, lastShowTime);
	    editor.commit();
	  }

}
