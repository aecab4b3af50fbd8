/*
 * Handles the reply to a subscribe or unsubscribe request from the my-program detail screen.
 * onStart shows the loading view and onSuccess may flip the subscription state. onFinish runs
 * after success or failure: it refreshes the button, hides loading and broadcasts the subscription
 * change.
 */
package com.hj.dictation.ui.phone;

import com.hj.dictation.DictationApplication;
import com.hj.dictation.R;
import com.hj.dictation.util.CommunicationUtils;
import com.hj.dictation.util.UiUtils;
import com.quavivik.account.AccountManager;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * 订阅/取消订阅 异步操作handler
 * 
 */
class MyProgramSubscribeHandler extends AsyncHttpResponseHandler {

	final MyProgramDetailActivity activity;
	
	MyProgramSubscribeHandler(MyProgramDetailActivity activity){
		this.activity = activity;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		UiUtils.showLongToast(activity, R.string.no_network);
	}

	@Override
	public void onFinish() {
		super.onFinish();
		activity.updateSubButton();
		activity.showLoading(false);
		CommunicationUtils.sendSubscriptionBroadcast(activity);
	}

	@Override
	public void onStart() {
		super.onStart();
		activity.showLoading(true);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		String string = new String(responseBody);
		// The body is only searched for the substring "true"; without it nothing changes. On
		// success, isAlreadySub is toggled. The application's in-memory id set and the user's
		// saved programs in the database are both updated to match the new value.
		if (string.contains("true")) {
			activity.isAlreadySub = !activity.isAlreadySub;
			if (activity.isAlreadySub) {
				DictationApplication.getInstance().programIds.add(activity.item.ID);
				activity.dbManager.saveProgramToUser(activity.item,AccountManager.instance().getUserId() + "");
			} else {
				DictationApplication.getInstance().programIds.remove(activity.item.ID);
				activity.dbManager.removeFavoriteProgram( AccountManager.instance().getUserId() + "", activity.item.ID);
			}
		}
	}
}
