/*
 * Turns a group of AdBatchRequest objects into one HTTP request whose JSON body is an array of
 * their params. failAll fails every request in a group at once.
 */
package com.quavivik.dsp.batch;

import android.content.Context;

import com.quavivik.dsp.ad.entity.DspAdEntity;
import com.quavivik.dsp.ad.entity.DspAdLinks;
import com.quavivik.restvolley.JsonUtils;
import com.quavivik.restvolley.webapi.request.ApiRequest;

import java.util.ArrayList;
import java.util.Map;

public class BatchSender {

	public static void send(Context context,ArrayList<AdBatchRequest> requests) {
		if(requests == null || requests.size() ==0) {
			return;
		}
		ArrayList<DspAdLinks> newRequests = new ArrayList<DspAdLinks>();
		for(int i=0;i<requests.size();i++){
			newRequests.add(requests.get(i).getParam());
		}
		ApiRequest apiRequest = new ApiRequest(context);
		// Every request in the group goes to the first request's URL, so only requests that share
		// an endpoint should be batched together.
		apiRequest.setUrl(requests.get(0).getUrl());
		apiRequest.addHeader("Content-Type","application/json")
				.addHeader("Content-Encoding","gzip")
				.addHeader("Accept-Encoding","gzip");
		apiRequest.setBody(JsonUtils.toJson(newRequests));
		
		apiRequest
				.execute(String.class, new BatchCallback(requests, newRequests));
	}

	/**
	 * BatchCallback passes a reason text in the url position, and each callback receives a fresh
	 * empty DspAdEntity.
	 */
	static void failAll(int responseCode, Map<String, String> responseHeaders,
			boolean fromCache, long saveTimestamp, String url,
			ArrayList<AdBatchRequest> requests) {
		for(int i=0;i<requests.size();i++){
			requests.get(i)
			.getCallback()
			.onFail(responseCode, new DspAdEntity(), responseHeaders, fromCache, saveTimestamp, url);
		}
	}
}
