/*
 * Gives access to remotely configured recommendation settings. init() registers config.json for
 * update checks and starts a refresh. Every read through readValue also starts an asynchronous
 * refresh, in which ConfigPreparedListener copies new values into preferences. The read itself
 * returns whatever preferences hold now, so a changed value appears only on a later read. Text
 * keys fall back to string resources, switches default to true, and the download URL defaults to
 * defaultDownloadUrl.
 */
package com.hj.dictation.util.normandy;

import android.content.Context;
import android.text.TextUtils;

import com.hj.dictation.R;
import com.quavivik.common.preference.PreferenceClient;
import com.quavivik.doraemon.DoraemonManager;
import com.quavivik.doraemon.download.ResourceRegistry;
import com.quavivik.doraemon.download.ResourceType;
import com.quavivik.doraemon.model.ResourceItem;

import java.util.HashMap;

public class NormandyUtils {

	// 主控开关
	public static String bannerKey = "normandy_banner";
	public static String dialogKey = "normandy_dialog";

	// app 的安装包下载地址
	public static String downloadUrlKey = "normandy_download_url";

	// 文案
	public static String bannerDescKey = "rec_banner_desc";
	public static String bannerDownloadBeforeKey = "rec_banner_download_before";
	public static String bannerDownloadAfterKey = "rec_banner_download_after";

	public static String dialogTitleKey = "rec_dialog_title";
	public static String dialogDescKey = "rec_dialog_desc";
	public static String dialogDownloadBeforeKey = "rec_dialog_download_before";
	public static String dialogDownloadAfterKey = "rec_dialog_download_after";

	// 默认跳转到的app的包名
	public static String toAppKey = "rec_to_app";

	/**
	 * Keys that have a built-in fallback string. ConfigPreparedListener also uses this key set to
	 * decide which text values to copy.
	 */
	static HashMap<String, Integer> textResIds = new HashMap<String, Integer>();
	static {
		textResIds.put(bannerDescKey, R.string.upgrade_normandy_tips);
		textResIds
				.put(bannerDownloadBeforeKey, R.string.um_download_act);
		textResIds.put(bannerDownloadAfterKey,
				R.string.um_banner_open_act);
		textResIds.put(dialogTitleKey, R.string.um_dialog_tile);
		textResIds.put(dialogDescKey, R.string.um_dialog_content);
		textResIds.put(dialogDownloadBeforeKey,
				R.string.um_download_act);
		textResIds
				.put(dialogDownloadAfterKey, R.string.um_dialog_open_act);
	}

	public static String defaultDownloadUrl = "https://downloads.example/android/app.apk";

	/**
	 * 初始化
	 * 
	 * @param context
	 */
	public static void init(Context context) {
		ResourceItem configRI = createConfigRequest();
		DoraemonManager.getInstance().checkUpdate(context, configRI);

		// 读取机器上缓存的配置
		ResourceRegistry.getResource("config.json");
		// A null key skips the preference lookup, so this call only starts the asynchronous
		// refresh.
		readValue(context, null, null);

	}

	private static ResourceItem createConfigRequest() {
		return new ResourceItem("config.json", ResourceType.CONFIG);
	}

	/**
	 * 异步刷新配置，并从本地读取 key 对应的值；读不到时使用默认值，key 为空时返回 null
	 * 
	 * @param context
	 * @param key
	 * @param defaultValue
	 * @return
	 */
	private static Object readValue(Context context, final String key,
			Object defaultValue) {
		Object result = null;

		ResourceItem configRI = createConfigRequest();

		// 这个异步方法，刷新。
		DoraemonManager.getInstance().prepareWithListener(context, configRI,
				new ConfigPreparedListener(context));

		// An empty key still triggers the refresh above but always returns null.
		if (TextUtils.isEmpty(key)) {
			result = null;
		} else {
			// The type of the default chooses the lookup. A Boolean default reads a boolean
			// preference; anything else, including null, reads a string.
			if (defaultValue instanceof Boolean) {
				result = PreferenceClient.getInstance(context).getBoolean(key,
						(Boolean) defaultValue);
			} else {
				result = PreferenceClient.getInstance(context).getString(key,
						(String) defaultValue);
			}
		}
		return result;
	}

	public static String getText(Context context, final String key) {
		// Keys without a resource, such as toAppKey, default to an empty string.
		String defaultValue = "";

		if (textResIds.containsKey(key))
			defaultValue = context.getString(textResIds.get(key));
		return (String) readValue(context, key, defaultValue);
	}

	public static Boolean isBannerEnabled(Context context) {
		// Defaults to true, so the banner counts as enabled until a stored false exists.
		return (Boolean) readValue(context, bannerKey, true);
	}

	public static Boolean isDialogEnabled(Context context) {
		return (Boolean) readValue(context, dialogKey, true);
	}

	public static String getDownloadUrl(Context context) {
		return (String) readValue(context, downloadUrlKey, defaultDownloadUrl);
	}

	/**
	 * 刷新广告开关配置
	 * 
	 * @param context
	 */
	public static void refresh(Context context) {
		// Prepares the same config resource, but only updates the autoplay flag, not the stored
		// preferences.
		ResourceItem configRI = createConfigRequest();
		DoraemonManager.getInstance().prepareWithListener(context, configRI,
				new AdFlagListener());
	}

}
