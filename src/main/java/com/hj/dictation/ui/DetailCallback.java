/*
 * Handles the HTTP reply for one item's detail. It parses the body into a list, saves the first
 * entry through the fragment's dbManager and opens it with goToDictationDetailActivity; otherwise
 * it shows a no-network toast.
 */
package com.hj.dictation.ui;

import com.hj.dictation.R;
import com.hj.dictation.io.model.DictationDetail;
import com.hj.dictation.io.provider.JsonMaker;
import com.hj.dictation.util.UiUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

import java.util.ArrayList;

/**
 * 听写记录点开一条本地没有的听力：取到详情后保存并打开播放界面
 */
class DetailCallback extends AsyncHttpResponseHandler {

	final MyHistoryFragment fragment;

	DetailCallback(MyHistoryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		// A null body is parsed as an empty string rather than passed on as null.
		ArrayList<DictationDetail> details = JsonMaker.getItemData(responseBody == null ? "" : new String(responseBody));
		// An empty or null result, or a fragment already detached from its activity, is routed to
		// onFailure with a null error; onFailure shows the toast only if the fragment is still
		// attached.
		if (details == null || details.isEmpty() || fragment.getActivity() == null) {
			onFailure(statusCode, headers, responseBody, null);
			return;
		}
		// Only the first entry is used, and it is stored before the detail screen opens.
		fragment.dbManager.saveDetail(details.get(0));
		fragment.goToDictationDetailActivity(details.get(0));
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		if (fragment.getActivity() != null) {
			UiUtils.showShortToast(fragment.getActivity(), R.string.no_network);
		}
	}
}
