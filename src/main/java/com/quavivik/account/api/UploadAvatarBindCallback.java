/*
 * Base for social-account bind callbacks. On bind success it shows a loading dialog and sends the
 * bind request; subclasses then fetch the platform profile and call onGotUserInfo with an image
 * URL. The image is downloaded to the app cache and uploaded as the user's avatar through
 * AccountAPI.updateAvatar. The chain ends in onUploadSuccess or onError, and both dismiss the
 * dialog. Bind failure and cancel do nothing here.
 */
package com.quavivik.account.api;

import android.content.Context;
import android.text.TextUtils;

import com.squareup.okhttp.Response;
import com.google.gson.Gson;
import com.quavivik.account.R;
import com.quavivik.account.html5.LoginJSEvent;
import com.quavivik.account.social.SocialLoginInfo;
import com.quavivik.common.util.LogUtil;
import com.quavivik.interfaces.http.IAPICallback;
import com.quavivik.js.LoadingDialog;
import com.quavivik.restvolley.download.RestRequest;

import java.io.File;

public abstract class UploadAvatarBindCallback implements LoginJSEvent.SocialBindCallback {

	public static final String BI_OK = "signup_upload_avatar_ok";
	public static final String BI_CANCEL = "signup_upload_avatar_cancel";
	public static final String BI_ERROR = "signup_upload_avatar_error";
	
	public final String UPLOAD_ERROR_INFO;

	
	/**
	 * Empty until a subclass constructor fills in platform-specific text; onError receives
	 * whichever of these fits the step that failed.
	 */
	public String mDownloadError = "";
	public String mNoPicture = "";
	public String mGotUserinfoError = "";
	
	public String platform = "none";
	protected Context mContext;
	protected String uid;
	protected String token;
	
	protected Gson mGson;
	
	public UploadAvatarBindCallback(Context context, String uid, String token)
	{
		super();
		mGson = new Gson();
		this.mContext = context;
		this.uid = uid;
		this.token = token;
		this.UPLOAD_ERROR_INFO = context.getString(R.string.account_str_upload_error);
	}

	@Override
	public void onSocialBindFail(String info) {

	}

	@Override
	public void onSocialBindCancel() {

	}

	@Override
	public void onSocialBindSuccess(SocialLoginInfo loginInfo) {

		LoadingDialog.getInstance().show(mContext);
		// A bind success is ignored, and a bind failure is reported as handled after
		// AccountApiCallBack's own failure handling. The avatar chain therefore goes on either
		// way, and the dialog stays up until onUploadSuccess or onError.
		AccountAPI.bindThirdPart(loginInfo.platformValue, loginInfo.openID, loginInfo.accessToken, token, new  AccountApiCallBack<BaseAccountModel>(mContext){
			
			@Override
		    public void onRequestSuccess(BaseAccountModel result, int httpStatus){

			}
			
		    @Override
		    public boolean onRequestFail(BaseAccountModel result, int httpStatus){
		    	
		    	super.onRequestFail(result, httpStatus);
				return true;
		    	
			}
		}); 

	}
	
	public void onGotUserInfo(String imgUrl)
	{
		// A null or empty URL stops the chain with mNoPicture before any download starts.
		if ( TextUtils.isEmpty(imgUrl) )
		{
			onError(mNoPicture);
		}else{
			LogUtil.e("==========userImage::"+imgUrl);

			// Every call uses the same fixed path, the app cache directory plus "/temp", whichever
			// platform or user it serves.
			final String savePath = mContext.getApplicationContext().getCacheDir().getAbsolutePath() + "/temp";
			RestRequest httpRequest = new RestRequest(mContext);

			httpRequest.url(imgUrl).download(savePath,new RestRequest.RequestCallback(){

				@Override
				public void onDownloadStart(String url) {

				}

				@Override
				public void onDownloadSuccess(String url, File file,int httpCode, Response response) {
					
					LogUtil.e("==========download success::"+savePath);

					// The fixed savePath is passed on, not the File that the download callback
					// reports.
					onDownloadImageSuccess(savePath);
					
				}

				@Override
				public void onDownloadFailure(String url, Exception arg1,int httpCode, Response response) {

					LogUtil.e("==========download error::"+mDownloadError);

					onError(mDownloadError);
				}

				@Override
				public void onDownloadProgress(String url, long currentRead,long total, File currentFile, int httpCode,Response response) {

				}
			});
		}
	}
	
	public void onDownloadImageSuccess(String savePath)
	{
		LogUtil.e("==========download path::"+savePath);

		AccountAPI.updateAvatar(uid, savePath, new IAPICallback(){

			@Override
			public void onRequestStart() {

			}

			@Override
			public void onRequestFinish() {

			}

			@Override
			public void onRequestSuccess(int statusCode, String content) {
				
				LogUtil.e("==========upload success::"+content);

				onUploadSuccess(content);
				
			}

			@Override
			public void onRequestFail(int statusCode, String message,
					Throwable error) {

				// Upload failures use the generic upload message, not the platform-specific texts.
				onError(UPLOAD_ERROR_INFO);
				
			}
		});
		
	}
	
	public void onUploadSuccess(String content)
	{
		LoadingDialog.getInstance().dismiss();
	}
	
	public void onError(String message)
	{
		LoadingDialog.getInstance().dismiss();
	}

}
