package com.quavivik.account.social;

import android.app.Activity;
import android.content.Context;

import com.quavivik.account.utils.SSOUtil;
import com.quavivik.social.sdk.SocialPlatform;
import com.quavivik.social.sdk.SocialSdk;
import com.sina.weibo.sdk.auth.e;
import com.sina.weibo.sdk.auth.g;
import com.sina.weibo.sdk.auth.h;
import com.sina.weibo.sdk.auth.a.a_2;

import java.util.concurrent.TimeUnit;

public class WeiboLogin extends SocialLogin
{
	private a_2 mSsoHandler;

	/**
	 * paramContext must be an Activity. The constructor casts it, so any other Context throws
	 * ClassCastException here.
	 */
	public WeiboLogin(Context paramContext,
			OnSocialLoginListener paramOnSocialLoginListener)
	{
		super(paramContext, SocialPlatform.PLATFORM_SINA,
				paramOnSocialLoginListener);
		SocialSdk.init();
		this.mSsoHandler = new a_2((Activity) paramContext);
	}

	public a_2 getSsoHandler()
	{
		return this.mSsoHandler;
	}

	public boolean login()
	{
		this.mSsoHandler.a(new g()
		{
			public void cancel()
			{
				if (WeiboLogin.this.mOnSocialLoginListener != null)
					WeiboLogin.this.mOnSocialLoginListener.onCancel();
			}

			public void onFailure(h paramAnonymousError)
			{
				if (WeiboLogin.this.mOnSocialLoginListener != null)
					WeiboLogin.this.mOnSocialLoginListener
							.onFail(paramAnonymousError.toString());
			}

			public void onSuccess(e paramAnonymousToken)
			{
				// a() tells whether the session is valid; b() is the uid, c() the token, e() the expiry time in ms
				if (paramAnonymousToken.a())
				{
					String uid = paramAnonymousToken.b();
					String accessToken = paramAnonymousToken.c();
					// Turns the absolute expiry into the seconds still left. An expiry 7,200,000
					// ms after now gives "7200", and an expiry already past gives a negative
					// string.
					String expires = String.valueOf(TimeUnit.MILLISECONDS.toSeconds(paramAnonymousToken.e()
							- System.currentTimeMillis()));
					SocialLoginInfo loginInfo = new SocialLoginInfo();
					loginInfo.openID = uid;
					loginInfo.accessToken = accessToken;
					loginInfo.expiresIn = expires;
					loginInfo.platformValue = WeiboLogin.this.mSocialPlatform.getValue();
					
					// Saved before the listener runs, so SSOUtil.bindWeibo can read the uid and
					// token right after login succeeds.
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
