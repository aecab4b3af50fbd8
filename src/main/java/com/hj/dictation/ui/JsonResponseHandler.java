/*
 * Handles the HTTP reply for a ProgramGridFragment's request. A failure ends the pull-to-refresh
 * spinner and loads data from the local database, while a success passes the body on as text to be
 * parsed as JSON.
 */
package com.hj.dictation.ui;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class JsonResponseHandler extends AsyncHttpResponseHandler {
    final ProgramGridFragment owner;

    JsonResponseHandler(ProgramGridFragment fragment) {
        owner = fragment;
    }
    
    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        // 从本地数据库中取得
        owner.fragment.mPullRefreshGridView.onRefreshComplete();
        owner.fragment.getDataFromDatabase();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        // The bytes are decoded with the platform default charset.
        String content = new String(responseBody);
        owner.fragment.getDataFromJson(content);
    }
}
