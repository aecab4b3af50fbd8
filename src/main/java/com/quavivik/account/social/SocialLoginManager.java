/*
 * Coordinates third-party login and account binding. Each login call creates the chosen platform's
 * login object, wired to one shared internal listener. On success, a signed-in non-guest user has
 * the account bound on the server through bindThirdParty, while anyone else has the result handed
 * to the page callback saved by the callback-taking login. Server bind and unbind outcomes go to
 * the listener set with setIBindResultListener, along with toasts and analytics events. clear
 * releases the activity and the WeChat entry listener.
 */
package com.quavivik.account.social;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.quavivik.account.AccountBIHelper;
import com.quavivik.account.AccountManager;
import com.quavivik.account.IBindResultListener;
import com.quavivik.account.Prefs;
import com.quavivik.account.R;
import com.quavivik.account.api.AccountAPI;
import com.quavivik.account.api.AccountApiCallBack;
import com.quavivik.account.api.BaseAccountModel;
import com.quavivik.account.html5.LoginJSEvent;
import com.quavivik.account.utils.SSOUtil;
import com.quavivik.common.util.LogUtil;
import com.quavivik.common.util.ToastUtils;
import com.quavivik.social.sdk.SocialPlatform;
import com.quavivik.social.sdk.wx.BaseWXEntryActivity;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

public class SocialLoginManager {

    private WeixinLogin mWeixinLogin;
    private WeiboLogin mWeiboLogin;

    /**
     * Used for API callbacks and toasts, and set to null by clear.
     */
    Activity mActivity;


    /**
     * Set only by the callback-taking login, which replaces any earlier value. The two-argument
     * login leaves it as it was.
     */
    LoginJSEvent.SocialBindCallback mSocialBindCallback;

    /**
     * Shared by every platform login created here, so all outcomes converge in these three
     * methods.
     */
    private OnSocialLoginListener mOnSocialLoginListener = new OnSocialLoginListener() {

        @Override
        public void onSuccess(SocialLoginInfo info) {
            // The branch is chosen per success. A guest or signed-out user who logs in with QQ
            // goes to the page callback, while a signed-in regular user goes to a server bind.
            if (AccountManager.instance().isLogin() && !AccountManager.instance().getUserInfo().isGuest()){
                bindThirdParty(info);
                LogUtil.info();
            } else{
                if (mSocialBindCallback != null) {
                    mSocialBindCallback.onSocialBindSuccess(info);
                }
                LogUtil.info("Social login info -->openID:" + info.openID + ",platformValue:" + info.platformValue);
            }
        }

        @Override
        public void onFail(String msg) {
            // Failure and cancellation reach only the page callback, never mIBindResultListener.
            if (mSocialBindCallback != null){
                mSocialBindCallback.onSocialBindFail(msg);
            }
        }

        @Override
        public void onCancel() {
            if(mSocialBindCallback != null){
                mSocialBindCallback.onSocialBindCancel();
            }
        }
    };
    /**
     * Receives server bind and unbind outcomes. It may be null and is checked before each use in
     * the request callbacks.
     */
    IBindResultListener mIBindResultListener;
	

	/**
	 * A Weibo login object is built at once so getSsoHandler has one before any Weibo login call.
	 * Each SINA login later replaces it.
	 */
	public SocialLoginManager(Activity activity) {
        mActivity = activity;
        mWeiboLogin = new WeiboLogin(activity,mOnSocialLoginListener);
	}

	/**
	 * Platforms not handled by the switch fall to the default case and return true. The WeChat
	 * login object is kept in mWeixinLogin here.
	 */
	public boolean login(Context context,SocialPlatform socialPlatform) {
		boolean canBind = true;
		switch (socialPlatform) {
		case PLATFORM_QQ:
			canBind = new QQLogin(context,mOnSocialLoginListener).login();
			break;
		case PLATFORM_SINA:
			mWeiboLogin = new WeiboLogin(context,mOnSocialLoginListener);
			canBind = mWeiboLogin.login();
			break;
		case PLATFORM_WEIXIN:
			mWeixinLogin = new WeixinLogin(context,mOnSocialLoginListener);
			canBind = mWeixinLogin.login();
			break;
		default: break;
        }
		return canBind;
	}

    /**
     * The callback is stored before the login starts so that results arriving later can reach it.
     * In this overload the WeChat login object is not kept in mWeixinLogin.
     */
    public boolean login(Context context,SocialPlatform socialPlatform,LoginJSEvent.SocialBindCallback socialBindCallback){
        mSocialBindCallback = socialBindCallback;
        boolean canBind = true;
        switch (socialPlatform) {
            case PLATFORM_QQ:
                canBind = new QQLogin(context,mOnSocialLoginListener).login();
                break;
            case PLATFORM_SINA:
                mWeiboLogin = new WeiboLogin(context,mOnSocialLoginListener);
                canBind = mWeiboLogin.login();
                break;
            case PLATFORM_WEIXIN:
                canBind = new WeixinLogin(context,mOnSocialLoginListener).login();
                break;
            default: break;
        }
        return canBind;
    }

	public boolean login(Context context,SocialPlatform socialPlatform,
			IBindResultListener bindResultListener) {
		// The listener is set before the login starts.
		setIBindResultListener(bindResultListener);
		return login(context,socialPlatform);
	}
	
	public void unBind(final Context context, final int platformValue) {
		// Unbinding succeeds only when the model reports a success code. Then a toast is shown,
		// the listener is told, and the stored Weibo token and UID are cleared whatever the
		// platform. A non-success code is routed into onRequestFail, so the listener receives
		// onUnbindFail instead.
		AccountAPI.unbind(platformValue,AccountManager.instance().getUserToken(), new AccountApiCallBack<BaseAccountModel>(mActivity) {

			@Override
			public void onRequestSuccess(BaseAccountModel model, int httpStatus) 
			{
				if (model.isSuccessCode(model.getCode())) 
				{
					ToastUtils.showToast(mActivity, R.string.unbind_success);
					if (mIBindResultListener != null) {
						mIBindResultListener.onUnbindSuccess(platformValue);
					}
					
					SSOUtil.clearWeiboTokenAndUID(context);
				}
				else
				{
					onRequestFail(model, httpStatus);
				}
			}

			@Override
			public boolean onRequestFail(BaseAccountModel model, int httpStatus) 
			{
				// The base handling runs first. Returning true is the value this override gives
				// back to its caller.
				super.onRequestFail(model, httpStatus);
				if(mIBindResultListener != null)
				{
					mIBindResultListener.onUnbindFail(platformValue);
				}

				return true;
			}

		});
	}
	
	public void bindThirdParty( final SocialLoginInfo info) {
		// The event carries a type extra of "qq", "wexin" or "weibo" as written; other platforms
		// get none.
		final AccountBIHelper helper = AccountBIHelper.getInstance().buildEvent(mActivity, "account_thirdparty_bind");
        switch (SocialPlatform.valueOf(info.platformValue)){
            case PLATFORM_QQ:
                helper.addExtData("type", "qq");
                break;
            case PLATFORM_WEIXIN:
                helper.addExtData("type", "wexin");
                break;
            case PLATFORM_SINA:
                helper.addExtData("type", "weibo");
                break;
            default: break;
        }
		AccountAPI.bindThirdPart(info.platformValue,info.openID, info.accessToken,AccountManager.instance().getUserToken(), new AccountApiCallBack<BaseAccountModel>(mActivity) {

					@Override
					public void onRequestSuccess(BaseAccountModel result,
							int httpStatus) {
						// Both CODE_SUCCESS and a registered listener are required for the success
						// toast and onBindSuccess. Otherwise the toast shows the server's own
						// message. The analytics result is "success" for every response that
						// reaches this method, whatever its code.
						if (result.getCode() == BaseAccountModel.CODE_SUCCESS && mIBindResultListener != null) {
							if (mActivity != null){
								ToastUtils.showToast(mActivity, R.string.bind_success);
							}
							mIBindResultListener.onBindSuccess(info.platformValue);
						} else {
							if (mActivity != null){
								ToastUtils.showToast(mActivity, result.getMessage());
							}
						}
                        helper.addExtData("result","success").commit();
					}

					@Override
					public boolean onRequestFail(BaseAccountModel result,int httpStatus) {
						// The failure toast and onBindFail occur only when a listener is set. The
						// analytics event still records "fail" with the server's return code.
						super.onRequestFail(result, httpStatus);
						if (mIBindResultListener != null) {
							ToastUtils.showToast(mActivity, R.string.bindfail_tryagain);
							mIBindResultListener.onBindFail(info.platformValue);
						}
                        helper.addExtData("result","fail").addExtData("return_code",String.valueOf(result.getCode())).commit();
						return true;
					}
				});
	}

	protected void startCascadeActivity(Intent intent, Activity activity)
	{
		// Launches the activity for a result with request code 1.
		activity.startActivityForResult(intent, 1);
	}

	public void setIBindResultListener(
			IBindResultListener bindResultListener) {
		this.mIBindResultListener = bindResultListener;
	}
	
	public OnSocialLoginListener getOnSocialLoginListener(){
		return mOnSocialLoginListener;
	}
	
	/**
	 * Returns the SSO handler of the Weibo login object, which is either the one built by the
	 * constructor or the one from the latest SINA login.
	 */
	public SsoHandler getSsoHandler() {
		return mWeiboLogin.getSsoHandler();
	}

	/*
		上报第三方登录结果的BI事件
	 */
	public static void AddBindLoginBI(Context context, boolean isSuccess, int errorCode, int thirdpartyType, boolean isFirstLoginThirdpaty) {
		String thridpartyTypeStr = "";
        SocialPlatform platform = SocialPlatform.valueOf(thirdpartyType);
        switch (platform){
            case PLATFORM_QQ:
                thridpartyTypeStr = "2";
                break;
            case PLATFORM_WEIXIN:
                thridpartyTypeStr = "3";
                break;
            case PLATFORM_SINA:
                thridpartyTypeStr = "4";
                break;
        }
		AccountBIHelper abh = AccountBIHelper.getInstance().buildEvent(context, "login_login_result");
		String result = "fail{"+errorCode+"}";
		abh.addExtData("result", isSuccess ? "success" : result)
				.addExtData("is_thirdpaty_first_login", isFirstLoginThirdpaty?"1":"0");
		abh.addExtData("logintype",thridpartyTypeStr).commit();

		if(Prefs.isFirstUseAppSession()){
			AccountBIHelper.getInstance().buildEvent(context,"initial_login_result").addExtData("result", isSuccess ? "success":result).addExtData("is_thirdpaty_first_login", isFirstLoginThirdpaty?"1":"0").addExtData("logintype", thridpartyTypeStr).commit();
		}
		Prefs.setIsFirstUseAppSessionFinished();
	}

	public void clear(){
		// Besides dropping the activity, this removes the static WeChat entry listener. The page
		// callback and bind listener are left in place.
		this.mActivity=null;
        BaseWXEntryActivity.setWXEntryListener(null);
	}

}
