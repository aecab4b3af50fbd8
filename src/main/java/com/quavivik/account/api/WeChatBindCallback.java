/*
 * Binds a WeChat account, then fetches the user's WeChat profile from the public userinfo endpoint
 * using the login's access token and openid. The profile is parsed with Gson into WeChatUserInfo,
 * and its head image URL is passed to the avatar download-and-upload chain of the base class.
 */
package com.quavivik.account.api;

import android.content.Context;

import com.quavivik.account.R;
import com.quavivik.account.social.SocialLoginInfo;
import com.quavivik.account.social.WeChatUserInfo;
import com.quavivik.restvolley.webapi.ApiCallback;
import com.quavivik.restvolley.webapi.request.GetRequest;

import java.util.Map;

public class WeChatBindCallback extends UploadAvatarBindCallback {
	
	public static final String USERINFO_API = "https://api.weixin.qq.com/sns/userinfo?access_token=%s&openid=%s";

	public WeChatBindCallback(Context context, String uid, String token) {
		super(context, uid, token);

		platform = context.getString(R.string.weixin);
		mDownloadError = context.getString(R.string.account_str_unimport_avatar, platform);
		mNoPicture = mGotUserinfoError = mDownloadError;

	}

	@Override
	public void onSocialBindSuccess(SocialLoginInfo loginInfo) {

		super.onSocialBindSuccess(loginInfo);

		// The arguments follow the template's order: the access token first, then the openid.
		String userInfoUrl = String.format(USERINFO_API, loginInfo.accessToken, loginInfo.openID);
		GetRequest request = (GetRequest) new GetRequest(mContext).url(userInfoUrl);

		request.execute(new ApiCallback<String>() {

			@Override
			public void onSuccess(int code, String data, Map<String, String> headers, boolean cached, long requestTime, String requestId) {

				onGotUserInfo(mGson.fromJson(data, WeChatUserInfo.class));
			}

			@Override
			public void onFail(int code, String data, Map<String, String> headers, boolean cached, long requestTime, String requestId) {

				// Any failed profile request, whatever its code, ends the chain with the shared
				// platform error.
				onError(mGotUserinfoError);
			}

		});

	}

	public void onGotUserInfo(WeChatUserInfo info) {

		// A null profile, which Gson returns for empty data, stops here. An empty image URL is
		// caught later with mNoPicture.
		if (info == null) {

			onError(mGotUserinfoError);

		} else {

			onGotUserInfo(info.getHeadimgurl());
		}
	}

}
