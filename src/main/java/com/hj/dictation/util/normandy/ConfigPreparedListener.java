/*
 * Copies the freshly prepared remote configuration into local preferences, so NormandyUtils can
 * read it synchronously later. Each known key is written when the config has a non-empty value and
 * removed otherwise. A value dropped remotely therefore falls back to the reader's default. The
 * banner and dialog switches are stored as booleans; the download URL and the text keys are stored
 * as strings.
 */
package com.hj.dictation.util.normandy;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.common.preference.PreferenceClient;
import com.quavivik.doraemon.DoraemonManager;
import com.quavivik.doraemon.model.BaseResource;
import com.quavivik.doraemon.model.ResourceExtras;

import java.util.HashSet;

final class ConfigPreparedListener implements DoraemonManager.PreparedListener {
	final Context context;

	ConfigPreparedListener(Context context) {
		this.context = context;
	}

	@Override
	public <D extends BaseResource> void onPreparedFinished(D resource) {
		String value;
		ResourceExtras config = (ResourceExtras) resource;

		value = config.getString(NormandyUtils.bannerKey);
		if (!TextUtils.isEmpty(value)) {
			try {
				// Boolean.parseBoolean is true only for "true", ignoring case. Any other non-empty
				// value is stored as false.
				PreferenceClient.getInstance(context).putBoolean(
						NormandyUtils.bannerKey, Boolean.parseBoolean(value));
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			PreferenceClient.getInstance(context).remove(
					NormandyUtils.bannerKey);
		}

		value = config.getString(NormandyUtils.dialogKey);
		if (!TextUtils.isEmpty(value)) {
			try {
				PreferenceClient.getInstance(context).putBoolean(
						NormandyUtils.dialogKey, Boolean.parseBoolean(value));
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			PreferenceClient.getInstance(context).remove(
					NormandyUtils.dialogKey);
		}

		value = config.getString(NormandyUtils.downloadUrlKey);
		if (!TextUtils.isEmpty(value)) {
			PreferenceClient.getInstance(context).putString(
					NormandyUtils.downloadUrlKey, value);
		} else {
			PreferenceClient.getInstance(context).remove(
					NormandyUtils.downloadUrlKey);
		}

		// Covers every text key that has a built-in fallback string, plus the key naming the
		// target package.
		HashSet<String> keys = new HashSet<String>();
		keys.addAll(NormandyUtils.textResIds.keySet());
		keys.add(NormandyUtils.toAppKey);
		for (final String key : keys) {
			value = config.getString(key);
			if (!TextUtils.isEmpty(value)) {
				try {
					PreferenceClient.getInstance(context).putString(key, value);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				PreferenceClient.getInstance(context).remove(key);
			}
		}
	}

}
