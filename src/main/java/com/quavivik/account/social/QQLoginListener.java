/*
 * Receives the Tencent SDK's login outcome. On completion it reads openid, access_token and
 * expires_in from the JSON response and saves them under QQLogin's preference keys for the next
 * login. It then passes a SocialLoginInfo tagged with the QQ platform value to the listener. SDK
 * errors and cancellation are forwarded as fail and cancel, and each forward is skipped when the
 * listener is null.
 */
package com.quavivik.account.social;

import android.content.Context;

import com.quavivik.account.R;
import com.quavivik.common.preference.PreferenceClient;
import com.quavivik.framework.app.AppManager;
import com.quavivik.social.sdk.SocialPlatform;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class QQLoginListener implements IUiListener 
{
	private Context mContext;
	private OnSocialLoginListener mOnSocialLoginListener;

	public QQLoginListener(Context context ,OnSocialLoginListener onSocialLoginListener) {
		this.mContext=context;
		this.mOnSocialLoginListener=onSocialLoginListener;
	}

	@Override
	public final void onComplete(Object response) {
		JSONObject values = (JSONObject) response;
		String openId;
		try {
			openId = values.getString("openid");
			String access_token = values.getString("access_token");
			String expires_in = values.getString("expires_in");
			SocialLoginInfo info=new SocialLoginInfo();
			info.openID=openId;
			info.accessToken=access_token;
			info.expiresIn=expires_in;
			info.platformValue=SocialPlatform.PLATFORM_QQ.getValue();
			PreferenceClient pc = PreferenceClient.getInstance(AppManager.getInstance().getContext());
			pc.putString(QQLogin.PREF_KEY_QQ_OPEN_ID, openId);
			pc.putString(QQLogin.PREF_KEY_QQ_TOKEN, access_token);
			pc.putString(QQLogin.PREF_KEY_QQ_EXPIRE, expires_in);
            if (mOnSocialLoginListener != null){
				mOnSocialLoginListener.onSuccess(info);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			if (mOnSocialLoginListener != null){
				mOnSocialLoginListener.onFail(mContext.getString(R.string.error_tryagain));
			}
		}
	}

    @Override
    public void onError(UiError uiError) {
        if (mOnSocialLoginListener != null){
            mOnSocialLoginListener.onFail(uiError.errorMessage);
        }
    }

    @Override
    public void onCancel() {
        if (mOnSocialLoginListener != null){
            mOnSocialLoginListener.onCancel();
        }
    }
}
