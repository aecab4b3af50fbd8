/*
 * Keeps the Weibo access token and uid in preferences and uses them to bind that Weibo account to
 * the signed-in user. WeiboLogin writes the pair after a valid authorization. bindWeibo reads the
 * pair back and, only when both values are non-empty, calls AccountAPI.bindThirdPart with the
 * current user token. The BindCallback then gets onSuccess, or onFail with the server's code and
 * message.
 */
package com.quavivik.account.utils;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.account.AccountManager;
import com.quavivik.account.api.AccountAPI;
import com.quavivik.account.api.BaseAccountModel;
import com.quavivik.common.preference.PreferenceClient;
import com.quavivik.http.callback.ApiCallback;

public class SSOUtil {

	public interface BindCallback {
		void onSuccess();
		void onFail(int errcode, String msg);
	}

	/**
	 * Both keys are written together, and clearWeiboTokenAndUID removes both. The getters return
	 * an empty string when a key is absent.
	 */
	public static void saveWeiboTokenAndUID(Context context, String uid, String accessToken) {
		PreferenceClient.getInstance(context).putString("weibo_access_token", accessToken);
		PreferenceClient.getInstance(context).putString("weibo_uid", uid);
	}

	public static void clearWeiboTokenAndUID(Context context) {
		PreferenceClient.getInstance(context).remove("weibo_access_token");
		PreferenceClient.getInstance(context).remove("weibo_uid");
	}

	public static String getWeiboAccessToken(Context context) {
		return PreferenceClient.getInstance(context).getString("weibo_access_token", "");
	}

	public static String getWeiboUID(Context context) {
		return PreferenceClient.getInstance(context).getString("weibo_uid", "");
	}

	public static void bindWeibo(Context context, final BindCallback callback) {
		String token = getWeiboAccessToken(context);
		String uid = getWeiboUID(context);
		if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(uid)) {
			AccountAPI.bindThirdPart(
					 1001,
					 uid,
					 token,
					 AccountManager.instance().getUserToken(),
					 new ApiCallback<BaseAccountModel>() {
						 @Override
						 public void onRequestSuccess(BaseAccountModel model, int httpStatus) {
							 int code = model.getCode();
							 // A reply can arrive successfully yet carry a failure code; that code
							 // is passed on together with the server message.
							 if (model.isSuccessCode(code)) {
								 if (callback != null) {
									 callback.onSuccess();
								 }
							 } else {
								 if (callback != null) {
									 callback.onFail(code, model.getMessage());
								 }
							 }
						 }

						 @Override
						 public boolean onRequestFail(BaseAccountModel model, int httpStatus) {
							 if (callback != null) {
								 callback.onFail(model.getCode(), model.getMessage());
							 }
							 return true;
						 }
					 }
			);
		} else {
			if (callback != null) {
				// A missing stored token or uid yields the fixed code 30001 without any network
				// call.
				callback.onFail(30001, "授权失败");
			}
		}

	}

}
