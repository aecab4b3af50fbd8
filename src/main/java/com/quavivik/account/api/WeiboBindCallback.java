/*
 * Follows the same flow as WeChatBindCallback, for Weibo. After the bind request is sent, the
 * public users/show endpoint is queried, the JSON is parsed into WeiboUserInfo, and its large
 * avatar URL goes into the base class's download-and-upload chain. The class stays abstract.
 */
package com.quavivik.account.api;

import android.content.Context;

import com.quavivik.account.R;
import com.quavivik.account.social.SocialLoginInfo;
import com.quavivik.account.social.WeiboUserInfo;
import com.quavivik.restvolley.webapi.ApiCallback;
import com.quavivik.restvolley.webapi.request.GetRequest;

import java.util.Map;

public abstract class WeiboBindCallback extends UploadAvatarBindCallback {
	
	public static final String USERINFO_API = "https://api.weibo.com/2/users/show.json?access_token=%s&uid=%s";

	public WeiboBindCallback(Context context, String uid, String token) {
		super(context, uid, token);

		platform = context.getString(R.string.weibo);
		mDownloadError = context.getString(R.string.account_str_unimport_avatar, platform);
		mNoPicture = mGotUserinfoError = mDownloadError;
	}

	@Override
	public void onSocialBindSuccess(SocialLoginInfo loginInfo) {

		super.onSocialBindSuccess(loginInfo);

		// The login's openID fills the uid query parameter, which comes after the access token.
		GetRequest request = (GetRequest) new GetRequest(mContext).url(String.format(USERINFO_API, loginInfo.accessToken, loginInfo.openID));

		request.execute(new ApiCallback<String>() {

			@Override
			public void onSuccess(int code, String data, Map<String, String> headers, boolean cached, long requestTime, String requestId) {

				onGotUserInfo(mGson.fromJson(data, WeiboUserInfo.class));
			}

			@Override
			public void onFail(int code, String data, Map<String, String> headers, boolean cached, long requestTime, String requestId) {

				// Any failed profile request, whatever its code, ends the chain with the shared
				// platform error.
				onError(mGotUserinfoError);
			}

		});

	}

	public void onGotUserInfo(WeiboUserInfo info) {

		// A null profile stops here with mGotUserinfoError. An empty avatar URL is caught
		// downstream with mNoPicture.
		if (info == null) {

			onError(mGotUserinfoError);

		} else {

			onGotUserInfo(info.getAvatarLarge());
		}
	}
}
