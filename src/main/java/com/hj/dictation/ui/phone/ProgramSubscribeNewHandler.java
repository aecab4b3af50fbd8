/*
 * Handles the reply to a subscribe-only request from the program detail screen. Unlike the toggle
 * handler, it sets isAlreadySub outright: true on ret 0, false on -100 or any other code. It then
 * refreshes the button, and its onFinish only hides the loading view.
 */
package com.hj.dictation.ui.phone;

import com.hj.dictation.DictationApplication;
import com.hj.dictation.R;
import com.hj.dictation.database.DbManager;
import com.hj.dictation.util.UiUtils;
import com.quavivik.account.AccountManager;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新增订阅 异步操作handler
 * 
 */
class ProgramSubscribeNewHandler extends AsyncHttpResponseHandler {

	final ProgramDetailActivity activity;
	
	ProgramSubscribeNewHandler(ProgramDetailActivity activity){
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
		activity.showLoading(false);
	}

	@Override
	public void onStart() {
		super.onStart();
		activity.showLoading(true);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		// A parse error returns before updateSubButton, so isAlreadySub and the button stay as
		// they were.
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
			activity.isAlreadySub = true;
			// A new DbManager is created here rather than using the activity's. It saves the
			// program under the current user's id.
			DbManager dbManager = new DbManager(activity);
			DictationApplication.getInstance().programIds.add(activity.item.ID);
			dbManager.saveProgramToUser(activity.item,AccountManager.instance().getUserId() + "");
		} else if (activity.subStatus == -100) {
			activity.isAlreadySub = false;
			activity.showLoading(false);
			UiUtils.showLongToast(activity,
					"订阅不能超过" + activity.subNum + "条");
		} else {
			activity.isAlreadySub = false;
			activity.showLoading(false);
			UiUtils.showLongToast(activity, "订阅失败");
		}
		// Reached for every parsed code, so the button matches the value just set.
		activity.updateSubButton();
	}

}
