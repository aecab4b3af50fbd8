/*
 * Background task that requests the topic category list from the server; the reply goes to
 * TopicCateResponseHandler, which stores it or falls back to a bundled copy.
 */
package com.hj.dictation.topic;

import android.content.Context;
import android.os.AsyncTask;

import com.hj.dictation.util.HttpUtils;

import java.util.HashMap;
import java.util.Map;

public class TopicCateLoader extends AsyncTask {
	/**
	 * Set by the handler once the server has answered, which stops the fallback from running.
	 */
	boolean netLoaded = false;
	Context context = null;
	
	@Override
	protected Object doInBackground(Object... params) {
		// params[0] must be a Context; the handler reads it back for resources and database work.
		context = (Context)params[0];
		String url = "http://ting.dictation.example/api/Mobile.ashx/?op=TopicCates&version=3";
		Map<String, String> paramMap = new HashMap<String, String>();
		HttpUtils.post(url, paramMap, new TopicCateResponseHandler(this));
		return null;
	}

}
