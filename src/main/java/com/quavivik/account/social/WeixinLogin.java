/*
 * Performs WeChat login in two stages. login() sends a SendAuth request through the WeChat API,
 * and the callback that the constructor registers with BaseWXEntryActivity receives the returned
 * authorization code. That callback exchanges the code for an access token over HTTP through
 * HttpHammer, and the JSON reply becomes a SocialLoginInfo for the listener. The registration is
 * static, and each finishing branch (cancel, success, parse failure, request failure) clears it to
 * null. A new WeixinLogin must therefore be built before each login attempt.
 */
package com.quavivik.account.social;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.account.R;
import com.quavivik.interfaces.http.APIGetRequest;
import com.quavivik.interfaces.http.APIRequest;
import com.quavivik.interfaces.http.HttpConnectOptions;
import com.quavivik.interfaces.http.HttpHammer;
import com.quavivik.interfaces.http.IAPICallback;
import com.quavivik.social.sdk.SocialPlatform;
import com.quavivik.social.sdk.SocialSdk;
import com.quavivik.social.sdk.wx.BaseWXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.json.JSONException;
import org.json.JSONObject;

public class WeixinLogin extends SocialLogin {

	private BaseWXEntryActivity.WXSendAuthCallback<SendAuth.Req, SendAuth.Resp> mOnWXSendAuthCallback = new BaseWXEntryActivity.WXSendAuthCallback<SendAuth.Req, SendAuth.Resp>() {
		@Override
		public void onWXReq(Context context, SendAuth.Req req) {
		}

		@Override
		public void onWXResp(final Context context, SendAuth.Resp resp) {
			String code = resp.code;
			// An empty code counts as a cancel rather than a failure. The registration is cleared
			// so that no later response reaches this instance.
			if (TextUtils.isEmpty(code)) {
				if (mOnSocialLoginListener != null) {
					mOnSocialLoginListener.onCancel();
				}
				BaseWXEntryActivity.setSendAuthCallback(null);
				return;
			}

			// Exchanges the code for a token with the OAuth 2.0 authorization_code grant, sending
			// the app id and secret taken from SocialSdk.
			APIRequest apiGetRequest = new APIGetRequest(
					"https://api.weixin.qq.com/sns/oauth2/access_token","")
					.addParam("appid", SocialSdk.getAppId(context))
					.addParam("secret", SocialSdk.getAppSecret(context))
					.addParam("code", code)
					.addParam("grant_type", "authorization_code");
			
			IAPICallback wxLoginCallBack = new IAPICallback() {
				
				@Override
				public void onRequestStart() {
					
				}
				
				@Override
				public void onRequestFinish() {
					
				}
				
				@Override
				public void onRequestSuccess(int httpResposneCode, String responseBody) {
					try {
						// getString throws JSONException when any of the four fields is missing,
						// for example a reply without access_token. That case ends in the generic
						// retry message below.
						JSONObject result = new JSONObject(responseBody);

						String accessToken = result.getString("access_token");
						String openId = result.getString("openid");
						String expiresIn = result.getString("expires_in");
						String refreshToken = result.getString("refresh_token");
						SocialLoginInfo loginInfo = new SocialLoginInfo();
						loginInfo.openID = openId;
						loginInfo.accessToken = accessToken;
						loginInfo.refreshToken = refreshToken;
						loginInfo.expiresIn = expiresIn;
						loginInfo.platformValue = SocialPlatform.PLATFORM_WEIXIN.getValue();
						if (mOnSocialLoginListener != null) {
							mOnSocialLoginListener.onSuccess(loginInfo);
						}
					} catch (JSONException e1) {
						e1.printStackTrace();
						if (mOnSocialLoginListener != null)
							mOnSocialLoginListener
									.onFail(mContext.getString(R.string.error_tryagain));
					}
					BaseWXEntryActivity.setSendAuthCallback(null);
				}
				
				@Override
				public void onRequestFail(int responseCode, String responeDescription, Throwable t) {
					// The server's description is preferred; the generic retry string is sent only
					// when that description is null.
					if (responeDescription != null) {
						if (mOnSocialLoginListener != null)
							mOnSocialLoginListener.onFail(responeDescription);
					} else {
						if (mOnSocialLoginListener != null)
							mOnSocialLoginListener.onFail(mContext
									.getString(R.string.error_tryagain));
					}

					BaseWXEntryActivity.setSendAuthCallback(null);
				}
			};
			HttpHammer.INSTANCE.execute(apiGetRequest, wxLoginCallBack, "", HttpConnectOptions.defaultOptions());
		}
	};

	public WeixinLogin(Context context,
			OnSocialLoginListener onSocialLoginListener) {
		super(context, SocialPlatform.PLATFORM_WEIXIN,
				onSocialLoginListener);
		BaseWXEntryActivity.setSendAuthCallback(this.mOnWXSendAuthCallback);
	}

	/**
	 * Returns whether sendReq handed the request to WeChat. The real result comes later through
	 * mOnWXSendAuthCallback, so the constructor's registration must still be in place.
	 */
	public boolean login() {
		SendAuth.Req authReq = new SendAuth.Req();
		authReq.scope = SocialSdk.getScope(this.mContext);
		return SocialSdk.getWXAPI(this.mContext).sendReq(authReq);
	}

}
