/*
 * Process-wide singleton that starts a Weibo, WeChat or QQ login on behalf of page code.
 * registerContext must run first, because it stores the context and builds the SocialLoginManager
 * that every bind call goes through. Each public bind method records analytics events and then
 * calls the four-argument bind helper. That helper refuses Weibo when the Weibo app is absent,
 * starts the login with the page callback and registers this object as the bind result listener.
 * clear drops the context and, when a manager exists, releases it and resets the singleton.
 */
package com.quavivik.account.html5;

import android.app.Activity;
import android.content.Context;

import com.quavivik.account.AccountBIHelper;
import com.quavivik.account.IBindResultListener;
import com.quavivik.account.Prefs;
import com.quavivik.account.R;
import com.quavivik.account.social.SocialLoginManager;
import com.quavivik.account.utils.AppUtils;
import com.quavivik.common.util.LogUtil;
import com.quavivik.common.util.ToastUtils;
import com.quavivik.social.sdk.SocialPlatform;

public class SocialBindService implements IBindResultListener{

	/**
	 * Marked volatile so a thread that skips the lock in getInstance still sees a fully
	 * constructed instance.
	 */
	private volatile static SocialBindService sInstance;

	private Context mContext;
	private SocialLoginManager mSocialLoginManager;

	/**
	 * Double-checked locking: the outer check avoids locking once the instance exists, and the
	 * inner check stops two threads that both passed the outer check from each creating an
	 * instance.
	 */
	public static SocialBindService getInstance() {

		if (sInstance == null) {
			synchronized (SocialBindService.class) {
				if (sInstance == null)
					sInstance = new SocialBindService();
			}
		}
		return sInstance;
	}

	private SocialBindService() {
	}


	/**
	 * Must run before any bind method, since those dereference mSocialLoginManager. A context that
	 * is not an Activity makes the cast throw ClassCastException.
	 */
	public void registerContext(Context context) {
		this.mContext = context;
		mSocialLoginManager = new SocialLoginManager((Activity) mContext);
	}

	/**
	 * The logintype codes are "4" for Weibo, "3" for WeChat and "2" for QQ, matching
	 * AddBindLoginBI in SocialLoginManager. "login_login" is sent on every call, and
	 * "initial_login" is sent as well while the app is in its first-use session.
	 */
	public void bindWeibo(LoginJSEvent.SocialBindCallback socialBindCallback) {
		AccountBIHelper.getInstance().buildEvent(mContext, "login_login").addExtData("logintype", "4").commit();
		if(Prefs.isFirstUseAppSession()){
			AccountBIHelper.getInstance().buildEvent(mContext,"initial_login").addExtData("logintype", "4").commit();
		}
		bind(mContext, SocialPlatform.PLATFORM_SINA.getValue(), this, socialBindCallback );
	}
	
	public void bindWeChat(LoginJSEvent.SocialBindCallback socialBindCallback) {
		AccountBIHelper.getInstance().buildEvent(mContext, "login_login").addExtData("logintype", "3").commit();
		if(Prefs.isFirstUseAppSession()){
			AccountBIHelper.getInstance().buildEvent(mContext,"initial_login").addExtData("logintype", "3").commit();
		}
		bind(mContext, SocialPlatform.PLATFORM_WEIXIN.getValue(), this, socialBindCallback);
	}

	public void bindQQ(LoginJSEvent.SocialBindCallback socialBindCallback) {
		AccountBIHelper.getInstance().buildEvent(mContext, "login_login").addExtData("logintype", "2").commit();
		if(Prefs.isFirstUseAppSession()){
			AccountBIHelper.getInstance().buildEvent(mContext,"initial_login").addExtData("logintype", "2").commit();
		}
		bind(mContext, SocialPlatform.PLATFORM_QQ.getValue(), this, socialBindCallback);
	}
	

	@Override
	public void onUnbindSuccess(int thridPartyType) {
		
	}

	@Override
	public void onUnbindFail(int thridPartyType) {
		
	}

	@Override
	public void onBindSuccess(int thridPartyType) {
		
	}

	@Override
	public void onBindFail(int thridPartyType) {
		
	}
	
	/**
	 * Starts a login without a page callback. Only WeChat reacts to a false canBind, by showing
	 * the no_webchat toast.
	 */
	private void bind(Context context, int value, IBindResultListener bindResultlistener) {
		boolean canBind = mSocialLoginManager.login(context, SocialPlatform.valueOf(value));
		LogUtil.info("bind:" + value + ",canBind:" + canBind);
		mSocialLoginManager.setIBindResultListener(bindResultlistener);
		if (!canBind && value == SocialPlatform.PLATFORM_WEIXIN.getValue()) {
			ToastUtils.showToast(context, R.string.no_webchat);
		}
	}

	private void bind(Context context, int value, IBindResultListener bindResultlistener, LoginJSEvent.SocialBindCallback socialBindCallback) {
		// The package check runs before any login starts, so a missing Weibo app ends the call
		// with only a toast.
		if(!AppUtils.checkAppExists(context, "com.sina.weibo")&&value == SocialPlatform.PLATFORM_SINA.getValue()){
			ToastUtils.showToast(context,R.string.no_weibo);
			return;
		}
		// The page callback goes to the manager, which saves it before starting the login so that
		// later results reach the page.
		boolean canBind = mSocialLoginManager.login(context, SocialPlatform.valueOf(value), socialBindCallback);
		LogUtil.info("bind:" + value + ",canBind:" + canBind);
		mSocialLoginManager.setIBindResultListener(bindResultlistener);
		if (!canBind && value == SocialPlatform.PLATFORM_WEIXIN.getValue()) {
			ToastUtils.showToast(context, R.string.no_webchat);
		}
	}

	/**
	 * Returns null before registerContext and after clear has released the manager.
	 */
	public SocialLoginManager getSocialLoginManager(){
		return this.mSocialLoginManager;
	}

	public void clear(){
		this.mContext=null;
		if(this.mSocialLoginManager!=null){
			this.mSocialLoginManager.clear();
			this.mSocialLoginManager=null;
			this.sInstance=null;
		}
	}

}
