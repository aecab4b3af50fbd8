/*
 * Handles the reply to a subscribe or unsubscribe request from the program detail screen. The JSON
 * body carries a result code in "ret" and a number in "data". Code 0 flips isAlreadySub and
 * updates the application's id set and the database, -100 reports the subscription limit, and any
 * other code reports failure. Whatever the outcome, onFinish then refreshes the button, hides
 * loading and broadcasts the change.
 */
package com.hj.dictation.ui.phone;

import com.hj.dictation.DictationApplication;
import com.hj.dictation.R;
import com.hj.dictation.util.CommunicationUtils;
import com.hj.dictation.util.UiUtils;
import com.quavivik.account.AccountManager;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订阅/取消订阅 异步操作handler
 * 
 */
class ProgramSubscribeHandler extends AsyncHttpResponseHandler {

	final ProgramDetailActivity activity;
	
	ProgramSubscribeHandler(ProgramDetailActivity activity){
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
		// If parsing fails, the reply counts as a failure and nothing is changed.
		try {
			JSONObject json = new JSONObject(new String(responseBody));
			activity.subNum = json.getInt("data");
			activity.subStatus = json.getInt("ret");// 0成功，-100超过最大订阅额度
		} catch (JSONException e) {
			e.printStackTrace();
			UiUtils.showLongToast(activity, "订阅失败");
			return;
		}
		if (activity.subStatus == 0) {
			// Success toggles isAlreadySub rather than setting it, so one reply path serves both
			// subscribing and unsubscribing. The id set and the database then follow the new
			// value.
			activity.isAlreadySub = !activity.isAlreadySub;
			if (activity.isAlreadySub) {
				DictationApplication.getInstance().programIds.add(activity.item.ID);
				activity.dbManager.saveProgramToUser(activity.item,AccountManager.instance().getUserId() + "");
			} else {
				DictationApplication.getInstance().programIds.remove(activity.item.ID);
				activity.dbManager.removeFavoriteProgram(AccountManager.instance().getUserId() + "", activity.item.ID);
			}
		} else if (activity.subStatus == -100) {
			// With ret -100, "data" is shown as the limit; data 50 gives a toast saying
			// subscriptions can't exceed 50. onFinish hides loading again afterwards.
			activity.showLoading(false);
			UiUtils.showLongToast(activity,
					"订阅不能超过" + activity.subNum + "条");
		} else {
			activity.showLoading(false);
			UiUtils.showLongToast(activity, "订阅失败");
		}
	}
}
