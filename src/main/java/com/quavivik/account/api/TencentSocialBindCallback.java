/*
 * After the account bind request is sent, fetches the QQ user profile through the Tencent SDK and
 * parses it with Gson into QQUserInfo. Its figure URL then goes to the shared avatar
 * download-and-upload chain in UploadAvatarBindCallback. Any exception reported by the SDK ends
 * the chain through onError with the exception's message. The class remains abstract.
 */
package com.quavivik.account.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.quavivik.account.R;
import com.quavivik.account.social.QQUserInfo;
import com.quavivik.account.social.SocialLoginInfo;
import com.quavivik.social.sdk.SocialSdk;
import com.tencent.open.utils.HttpUtils;
import com.tencent.tauth.IRequestListener;
import com.tencent.tauth.Tencent;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class TencentSocialBindCallback extends UploadAvatarBindCallback {
	
	private final static String GET_USER_INFO_API = "user/get_user_info";

	public TencentSocialBindCallback(Context context, String uid, String token) {
		super(context, uid, token);
		// platform must be set before it is formatted into the error text below.
		this.platform = context.getString(R.string.qq);
		mDownloadError = context.getString(R.string.account_str_unimport_avatar, platform);
		// All three error messages share one text, so a missing picture, a failed profile call and
		// a failed download read the same to the user.
		mNoPicture = mGotUserinfoError = mDownloadError;
	}

	@Override
	public void onSocialBindSuccess(SocialLoginInfo loginInfo) {
		
		// The base call shows the loading dialog and starts the bind request. The profile fetch
		// below starts right away and does not wait for that request's result.
		super.onSocialBindSuccess(loginInfo);
		
		final Tencent tencent = SocialSdk.getTencent(mContext);
		Bundle params = new Bundle();
		params.putString("openid", loginInfo.openID);
		params.putString("access_token", loginInfo.accessToken);
		params.putString("oauth_consumer_key", SocialSdk.getQQAppId(mContext));
		
		tencent.requestAsync(GET_USER_INFO_API, params, "GET", new IRequestListener(){

			@Override
			public void onComplete(final JSONObject result) {
				
				// The result is parsed, and the chain continued, on the main looper thread. The
				// error callbacks below call onError directly, without posting.
				Handler handler = new Handler(Looper.getMainLooper());
				handler.post(new Runnable(){
					
					@Override
					public void run() { 
						
						onGotUserInfo(mGson.fromJson(result.toString(), QQUserInfo.class));
						
					}
				});
			}

			@Override
			public void onIOException(IOException e) {
				
				onError(e.getMessage());

			}

			@Override
			public void onMalformedURLException(MalformedURLException e) {
				
				onError(e.getMessage());

			}

			@Override
			public void onJSONException(JSONException e) {
				
				onError(e.getMessage());

			}

			@Override
			public void onConnectTimeoutException(ConnectTimeoutException e) {
				
				onError(e.getMessage());

			}

			@Override
			public void onSocketTimeoutException(SocketTimeoutException e) {
				
				onError(e.getMessage());

			}

			@Override
			public void onNetworkUnavailableException(HttpUtils.NetworkUnavailableException e) {
				
				onError(e.getMessage());

			}

			@Override
			public void onHttpStatusException(HttpUtils.HttpStatusException e) {
				
				onError(e.getMessage());

			}

			@Override
			public void onUnknowException(Exception e) {

				onError(e.getMessage());
				
			}
			
		}, null);
		
	}
	
	public void onGotUserInfo(QQUserInfo info)
	{
		// A null profile ends the chain with the user-info error. An empty figure URL is caught
		// later by onGotUserInfo(String) with mNoPicture.
		if (info == null)
		{
			onError(mGotUserinfoError);
		}else{
			onGotUserInfo(info.getFigureurlqq2());
		}
	}

}
