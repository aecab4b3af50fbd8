/*
 * Abstract base for one platform's login. It holds the context, the platform and the listener that
 * receives the outcome. Subclasses implement login, whose boolean callers treat as whether the
 * login could proceed.
 */
package com.quavivik.account.social;

import android.content.Context;

import com.quavivik.social.sdk.SocialPlatform;

public abstract class SocialLogin {

    protected Context mContext;
    protected SocialPlatform mSocialPlatform;
	protected OnSocialLoginListener mOnSocialLoginListener;

	public SocialLogin(Context context,SocialPlatform socialPlatform, OnSocialLoginListener onSocialLoginListener) {
		this.mContext=context;
		this.mSocialPlatform=socialPlatform;
		this.mOnSocialLoginListener=onSocialLoginListener;
	}

	public abstract boolean login();

}
