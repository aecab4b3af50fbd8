/*
 * Turns ShareManager events into analytics and JavaScript callbacks. onStart logs an analytics
 * event whose parameters are the JSON extra data from the share content plus platform, link and
 * source. onSuccess and onFailure build a status JSON with a localized message and the platform
 * name, then pass it to the named JS method. onCancel does nothing, so JavaScript gets no reply
 * for a cancelled share.
 */
package com.quavivik.browser.util;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.browser.R;
import com.quavivik.browser.handler.SharePlatformProcessor;
import com.quavivik.framework.bi.AnalyticsTracker;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.share.ShareManager;
import com.quavivik.share.model.ShareContent;
import com.quavivik.share.ShareChannel;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class ShareResultListener2 extends ShareManager.ShareCallbackAdapter {

	final String source;
	final Context context;
	final JSCallback callback;
	final String callbackName;

	ShareResultListener2(String source, Context ctx,
						 JSCallback callback, String JSMethodName) {
		this.source = source;
		this.context = ctx;
		this.callback = callback;
		this.callbackName = JSMethodName;
	}

	@Override
	public void handleStart(Context context, ShareContent shareContent, ShareChannel shareChannel) {
		super.handleStart(context, shareContent, shareChannel);
	}

	@Override
	public void onStart(ShareContent shareContent, ShareChannel shareChannel) {
		Map<String, String> keyValues = new HashMap<String, String>();
		try {
			// The cast expects mTag to be a String or null; a tag of another type throws
			// ClassCastException, which this catch does not handle.
			String JSONStr = (String) shareContent.mTag;
			if (!TextUtils.isEmpty(JSONStr)) {
				// A malformed string throws here, and the map then holds only the three entries
				// added below.
				JSONObject jsonObject = new JSONObject(JSONStr);
				Iterator it = jsonObject.keys();
				while (it.hasNext()) {
					String key = (String) it.next();
					// getString turns non-string values into text, e.g. {"id":5} puts id="5".
					keyValues.put(key, jsonObject.getString(key));
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// These entries go in after the extra data, so a platform, link or source key from the
		// JSON is overwritten.
		keyValues.put("platform", SharePlatformProcessor.getPlatformName(shareChannel.getValue()));
		keyValues.put("link", shareContent.link);
		keyValues.put("source", source);

		// The platform name is used as the event name, with the link passed alongside the
		// parameters.
		AnalyticsTracker.getInstance().logEvent(context,
				SharePlatformProcessor.getPlatformName(shareChannel.getValue()),
				shareContent.link, keyValues);
	}

	@Override
	public void onCancel(ShareContent shareContent, ShareChannel shareChannel) {
	}

	@Override
	public void onSuccess(ShareContent shareContent, ShareChannel shareChannel) {
		// The payload carries the success status, the share_success string and a platform extra;
		// its exact JSON shape comes from JSONUtil.
		String JSONStr = JSONUtil.getInstance().addStatus(JSEvent.STATUS_SUCCESS)
				.addMessage(context.getString(R.string.share_success))
				.addExtraData("platform", SharePlatformProcessor.getPlatformName(shareChannel.getValue()))
				.build();
		JSEvent.callJSMethod(callback, callbackName, JSONStr);
	}

	@Override
	public void onFailure(ShareContent shareContent, ShareChannel shareChannel) {
		String JSONStr = JSONUtil.getInstance().addStatus(JSEvent.STATUS_FAIL)
				.addMessage(context.getString(R.string.share_fail))
				.addExtraData("platform", SharePlatformProcessor.getPlatformName(shareChannel.getValue()))
				.build();
		JSEvent.callJSMethod(callback, callbackName, JSONStr);
	}
}
