/*
 * Background task that fetches topic categories over HTTP and hands the formatted JSON to
 * TopicCateModel.parseTopicCatesList. If the request fails and no success was seen on this
 * instance, it parses the copy bundled as a raw resource instead. The first parameter passed to
 * execute must be a Context. The task's own result is always null.
 */
package com.hj.dictation.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.hj.dictation.R;
import com.hj.dictation.io.model.TopicCateModel;
import com.hj.dictation.util.HttpUtils;
import com.hj.dictation.util.JSONFilter;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

public class TopicSyncTask extends AsyncTask {
	/**
	 * Set by onSuccess, so a failure reported afterwards on this same task does not overwrite
	 * network data with the bundled copy.
	 */
	boolean loadContentSucceed = false;

	Context context = null;

	@Override
	protected Object doInBackground(Object... params) {
		context = (Context) params[0];
		Map<String, String> paramsMap = new HashMap<>();
		HttpUtils.post("http://dictation.example/api/Mobile.ashx/?op=TopicCates&version=3",paramsMap,
				new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						System.out.println("--------load from local file-----faile "
								+ (responseBody != null ? new String(responseBody) : ""));
						// Fallback path: the bundled raw topic-category JSON goes through the same
						// formatting and parsing as a network response.
						if (loadContentSucceed == false) {
							String value = JSONFilter.loadTopicCates(context,
									R.raw.topiccate);
							value = JSONFilter.formatJSONValue(value);
							TopicCateModel model = new TopicCateModel();
							TopicCateModel.parseTopicCatesList(context, value);
						}
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						System.out.println("-------load from net-----success "
								+ new String(responseBody));
						loadContentSucceed = true;
						String value = new String(responseBody);
						String jvalue = JSONFilter.formatJSONValue(value);
						TopicCateModel model = new TopicCateModel();
						TopicCateModel.parseTopicCatesList(context, jvalue);
					}
				});

		// Results are delivered through the handler callbacks, not through onPostExecute.
		return null;
	}
}
