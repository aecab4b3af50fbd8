/*
 * Handles a deep link, records a scheme_click event, and routes it by the text after the host.
 * That text is split on "/", and each segment is read as a target name, optionally followed by "?"
 * and key=value pairs. "web" opens the main screen and then the url query parameter. Any other
 * name is resolved through ActivityRegistry, and the first one that resolves is started with the
 * decoded pairs as extras. The activity always finishes itself.
 */
package com.hj.dictation.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.quavivik.bisdk.legacy.LegacyBI;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

public class PushSchemeActivity extends Activity{
	
	/**
	 * Only for this scheme does a link without path segments open the main screen.
	 */
	public static final String SCHEME = "hjdictation";
	private static final String PATH_SEPARATOR = "/";
	/** Uri 中参数 与 参数 的分割符 例如：key=value&key1=value1 */
	private static final String PARAM_SEPARATOR = "&";
	/** Uri中 页面要传递的参数 与 门户要链接的Activity 的 分割 例如：song?key=value&key1=value1 */
	private static final String QUERY_SEPARATOR = "\\u003F";
	/** 参数主健 - 值 之间的分割 例如：key=value */
	private static final String KEY_VALUE_SEPARATOR = "=";
	/**
	 * Everything runs in the try block, so any parsing failure just closes the activity.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if (intent == null || intent.getData() == null) {
			finish();
			return ;
		}
		try {
			Uri uri = intent.getData();
			
			LegacyBI.logKeyValue(getClass().getName(), "scheme_click");
			LegacyBI.setAppId(this, "{\"scheme_click\":"+uri.getScheme()+"}");
			if (uri != null) {
				String scheme = uri.getScheme();
				String host = uri.getHost();
				// 获得 scheme://后面的参数列表
				String params = null;
				String uriString = uri.toString();
				if (!TextUtils.isEmpty(uriString) && !TextUtils.isEmpty(host) && uriString.length() > host.length()) {
					// Spaces are removed before the host is located.
					uriString = uriString.replace(" ", "");
					int idx = uriString.indexOf(host);
					if (idx > 0) {
						params = uriString.substring(idx + host.length() + 1);
					}
				}
				// With no path segments, nothing is parsed further.
				List<String> paths = uri.getPathSegments();
				if (paths == null || paths.size() == 0) {
					// scheme://或者 scheme:///的情况
					if (SCHEME.equals(scheme)) {
						startMainActivity();
					}
					finish();
					return ;
				}
				if (!TextUtils.isEmpty(params)) {
					// Segments are tried left to right; the first one that resolves to an activity
					// ends the loop.
					String[] tmpArray = params.split(PATH_SEPARATOR);
					if (tmpArray != null && tmpArray.length > 0) {
						for (int i = 0; i < tmpArray.length; i++) {
							// singerName?key=value&key1=value1
							String item = tmpArray[i];
							if (!TextUtils.isEmpty(item)) {
								// split takes a regex, and QUERY_SEPARATOR holds the regex escape
								// for "?", so "song?k=v" splits into "song" and "k=v".
								String[] items = item.split(QUERY_SEPARATOR);
								String targetActivity = items[0];
								if ("web".equals(targetActivity)) {
									// The url comes from the whole URI's query, and the loop goes
									// on to later segments afterwards.
									openWebPage(uri.getQueryParameter("url"));
								} else {
									Class<?> activityClass = ActivityRegistry.getActivityClass(targetActivity);
									if (activityClass != null) {
										Intent jumpIntent = new Intent(this, activityClass);
										if (items.length >= 2) {
											String itemParam = items[1];
											String[] itemParams = itemParam.split(PARAM_SEPARATOR);
											if (itemParams != null && itemParams.length > 0) {
												for (int j = 0; j < itemParams.length; j++) {
													String param = itemParams[j];
													// Pairs without "=" are skipped, and only the part
													// after the first "=" is used, so "a=b=c" gives
													// extra a with value "b".
													String[] values = param.split(KEY_VALUE_SEPARATOR);
													if (values != null && values.length >= 2) { // username=xxxx
														String value = values[1];
														try {
															// If decoding fails, the raw value is kept.
															value = URLDecoder.decode(value, "utf-8");
														} catch (UnsupportedEncodingException e) {
															e.printStackTrace();
														}
														jumpIntent.putExtra(values[0], value);
													}
												}
											}
										}
										
										startActivity(jumpIntent);
										break;
									}
								}
								
							}
						}
					}
				}
			}
		} catch (Exception e){
			e.printStackTrace();
			finish();
			return ;
		}
		finish();
	}
	
	private void startMainActivity() {
		Intent intent = new Intent(PushSchemeActivity.this,MainActivity.class);
		startActivity(intent);
	}
	
	/**
	 * The main screen is started first, and the page is opened 50 ms later on this thread's
	 * Handler so it appears above the main screen.
	 */
	private void openWebPage(final String uri){
		startMainActivity();
		new Handler().postDelayed(new SchemeWebOpener(PushSchemeActivity.this,uri), 50);
	}
}
