/*
 * Runs a Sina Weibo single-sign-on authorization through an SsoHandler and reports the outcome to
 * the listener kept by SocialLogin. The constructor initializes SocialSdk and binds the handler to
 * the Activity. login() then passes authorize an anonymous WbAuthListener whose cancel, failure
 * and success branches map to onCancel, onFail and onSuccess. On a valid session the token and uid
 * are also stored through SSOUtil before the listener is told.
 */
package com.quavivik.account.social;

import android.app.Activity;
import android.content.Context;

import com.quavivik.account.utils.SSOUtil;
import com.quavivik.social.sdk.SocialPlatform;
import com.quavivik.social.sdk.SocialSdk;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

import java.util.concurrent.TimeUnit;

public class WeiboLogin extends SocialLogin
{
	private SsoHandler mSsoHandler;

	/**
	 * context must be an Activity. The constructor casts it, so any other Context throws
	 * ClassCastException here.
	 */
	public WeiboLogin(Context context,
			OnSocialLoginListener onSocialLoginListener)
	{
		super(context, SocialPlatform.PLATFORM_SINA,
				onSocialLoginListener);
		SocialSdk.init();
		this.mSsoHandler = new SsoHandler((Activity) context);
	}

	public SsoHandler getSsoHandler()
	{
		return this.mSsoHandler;
	}

	/**
	 * Always returns true, because the authorization result arrives later through the listener; a
	 * failure never shows up in this return value.
	 */
	public boolean login()
	{
		this.mSsoHandler.authorize(new WbAuthListener()
		{
			public void cancel()
			{
				if (WeiboLogin.this.mOnSocialLoginListener != null)
					WeiboLogin.this.mOnSocialLoginListener.onCancel();
			}

			public void onFailure(WbConnectErrorMessage errorMessage)
			{
				if (WeiboLogin.this.mOnSocialLoginListener != null)
					WeiboLogin.this.mOnSocialLoginListener
							.onFail(errorMessage.toString());
			}

			public void onSuccess(Oauth2AccessToken token)
			{
				// getExpiresTime() is the expiry time in ms
				if (token.isSessionValid())
				{
					String uid = token.getUid();
					String accessToken = token.getToken();
					// Remaining lifetime in whole seconds, as a string. For example, an expiry
					// 7,200,000 ms after now gives "7200".
					String expires = String.valueOf(TimeUnit.MILLISECONDS.toSeconds(token.getExpiresTime()
							- System.currentTimeMillis()));
					SocialLoginInfo loginInfo = new SocialLoginInfo();
					loginInfo.openID = uid;
					loginInfo.accessToken = accessToken;
					loginInfo.expiresIn = expires;
					loginInfo.platformValue = WeiboLogin.this.mSocialPlatform.getValue();
					
					// Stored before the listener is notified, so SSOUtil.bindWeibo can read the
					// pair back later.
					SSOUtil.saveWeiboTokenAndUID(mContext, uid, accessToken);

					if (WeiboLogin.this.mOnSocialLoginListener != null)
							WeiboLogin.this.mOnSocialLoginListener.onSuccess(loginInfo);

				}
				else if (WeiboLogin.this.mOnSocialLoginListener != null)
				{
					WeiboLogin.this.mOnSocialLoginListener.onFail("invalid session");
				}
			}
		});
		return true;
	}
}
