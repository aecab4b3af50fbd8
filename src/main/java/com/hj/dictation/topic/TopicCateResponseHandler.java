/*
 * Receives the answer to the topic category request and hands the JSON to TopicCateModel, which
 * rewrites the topic table. On success it uses the server body; on failure it loads the raw
 * topiccate resource instead, unless a server reply has already been stored.
 */
package com.hj.dictation.topic;

import android.os.Looper;

import com.hj.dictation.R;
import com.hj.dictation.io.model.TopicCateModel;
import com.hj.dictation.util.JSONFilter;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class TopicCateResponseHandler extends AsyncHttpResponseHandler {
	final TopicCateLoader loader;
	TopicCateResponseHandler(TopicCateLoader topicLoader){
		// Made on the loader's background thread, which has no looper: the answer is handed to
		// the main thread.
		super(Looper.getMainLooper());
		loader = topicLoader;
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		// responseBody can be null on failure, in which case an empty string is printed.
		System.out.println("--------load from local file-----faile "
				+ (responseBody == null ? "" : new String(responseBody)));
		if(!loader.netLoaded) {
			String detailJson = JSONFilter.formatJSONValue(JSONFilter.loadTopicCates(loader.context, R.raw.topiccate));
			TopicCateModel.parseTopicCatesList(loader.context,detailJson);
		}
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		
		System.out.println("-------load from net-----success "+new String(responseBody));
		// Set before parsing, so a later failure callback cannot overwrite the server data with
		// the bundled copy.
		loader.netLoaded = true;
		String topicCateJson = JSONFilter.formatJSONValue(new String(responseBody));
		TopicCateModel.parseTopicCatesList(loader.context, topicCateJson);
	}

}
