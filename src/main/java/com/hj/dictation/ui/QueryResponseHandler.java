/*
 * HTTP response handler that passes the response body as text to the fragment's success or failure
 * hook. In both cases it then sends a loading-finished message to the fragment's UI handler.
 */
package com.hj.dictation.ui;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class QueryResponseHandler extends AsyncHttpResponseHandler {

	final BaseListFragmentWithAutoPage fragment;

	QueryResponseHandler(BaseListFragmentWithAutoPage fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		// A failure may arrive with no body, so null becomes an empty string before the failure
		// hook sees it.
		String json = responseBody == null ? "" : new String(responseBody);
		fragment.onHttpQueryFailure(error, json);
		fragment.uiHandler.sendEmptyMessage(BaseListFragmentWithAutoPage.MessageWhat.MSG_LOADING_FINISH);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		// The success body is decoded with the platform default charset, and unlike the failure
		// path it has no null check.
		fragment.onHttpQuerySuccess(new String(responseBody));
		fragment.uiHandler.sendEmptyMessage(BaseListFragmentWithAutoPage.MessageWhat.MSG_LOADING_FINISH);
	}

}
