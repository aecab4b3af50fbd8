/*
 * Starts QQ login through the Tencent SDK. It first restores the open ID, token and expiry that
 * QQLoginListener saved in preferences, then launches login with the app's QQ scope and a new
 * QQLoginListener. login returns true once it has started, so the outcome arrives only through the
 * listener.
 */
package com.quavivik.account.social;

import android.app.Activity;
import android.content.Context;

import com.quavivik.common.preference.PreferenceClient;
import com.quavivik.framework.app.AppManager;
import com.quavivik.social.sdk.SocialPlatform;
import com.quavivik.social.sdk.SocialSdk;
import com.tencent.tauth.Tencent;

public class QQLogin extends SocialLogin 
{

	/**
	 * These preference keys are shared with QQLoginListener, which writes them after a successful
	 * login.
	 */
	public final static String PREF_KEY_QQ_EXPIRE = "pref_key_qq_expire";
	public final static String PREF_KEY_QQ_OPEN_ID = "pref_key_qq_open_id";
	public final static String PREF_KEY_QQ_TOKEN = "pref_key_qq_token";
	
	public QQLogin(Context context, OnSocialLoginListener onSocialLoginListener) {
		super(context, SocialPlatform.PLATFORM_QQ, onSocialLoginListener);
	}

	@Override
	public boolean login() {
		Tencent tencent = SocialSdk.getTencent(mContext);
		PreferenceClient pc = PreferenceClient.getInstance(AppManager.getInstance().getContext());
		tencent.setOpenId(pc.getString(PREF_KEY_QQ_OPEN_ID,"") );
		// Missing saved values fall back to an empty open ID, an empty token and expiry "0".
		tencent.setAccessToken(pc.getString(PREF_KEY_QQ_TOKEN, ""), pc.getString(PREF_KEY_QQ_EXPIRE, "0"));
		// The cast requires mContext to be an Activity.
		tencent.login((Activity) mContext, SocialSdk.getQQScope(mContext),
				new QQLoginListener(mContext, mOnSocialLoginListener));
		return true;
	}
}
