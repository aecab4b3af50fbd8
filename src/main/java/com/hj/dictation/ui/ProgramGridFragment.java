/*
 * Runnable that posts the current user's id to URL_MY_MENU_LIST and passes the reply to a
 * JsonResponseHandler built around this object, which exposes the MyProgramsFragment through its
 * fragment field.
 */
package com.hj.dictation.ui;

import com.hj.dictation.AppConfig;
import com.hj.dictation.util.HttpUtils;
import com.quavivik.account.AccountManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 从服务器刷新“我的订阅”：取回后由 JsonResponseHandler 交给 MyProgramsFragment，失败时读本地数据库
 */
class ProgramGridFragment implements Runnable {

	final MyProgramsFragment fragment;

	ProgramGridFragment(MyProgramsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		Map<String, String> params = new HashMap<String, String>();
		// The user id becomes a string by concatenation with an empty string.
		params.put("userId", AccountManager.instance().getUserId() + "");
		HttpUtils.post(AppConfig.URL_MY_MENU_LIST, params, new JsonResponseHandler(this));
	}
}
