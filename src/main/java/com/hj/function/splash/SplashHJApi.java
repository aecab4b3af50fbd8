/*
 * Entry points for the host app. initSplash starts the background fetch, getSplashModel returns
 * the stored ad once its picture is ready, and splashActionStart performs the ad's click action.
 * All three log and return on a null context, and SplashManager does the actual work.
 */
package com.hj.function.splash;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;

/**
 * 对外接口
 */
public class SplashHJApi {
	
	/**
	 * 开屏接口类
	 * @param mContext 业务Activity上下文
	 * @param mSDCardPath SD卡/sdcard/目录路径下存放的文件夹路径名称
	 */
	public static void initSplash(Context mContext, String mSDCardPath) {        
		if(mContext == null){
			Log.e("HJSpreadLog","context is null");
			return;
		}
		
		// Unlike a null context, an empty folder name throws IllegalStateException instead of
		// returning.
		if (mSDCardPath == null || mSDCardPath.equals("")) {           
			throw new IllegalStateException("sdcard path must not be null.");
		}   
		
		//检查文件夹是否存在
		try {
			File folder = new File(Environment.getExternalStorageDirectory(), mSDCardPath);
			if (!folder.isDirectory() || !folder.exists()) {
				Log.e("HJSpreadLog", "the folder does not exist");
				return ;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		SplashManager.getInstance().startSplashDownload(mContext, mSDCardPath);
	}
	
	/**
	 * 数据获取接口类
	 * @param context 业务Activity上下文
	 * @return SplashModel
	 * @see SplashModel
	 */
	public static SplashModel getSplashModel(Context context){        
		if(context == null){
			Log.e("HJSpreadLog","context is null");
			return null;
		}
		// Returns null until a picture has been fully stored.
		return  SplashManager.getInstance().checkSplashDataAndShow(context);
	}
	
	
	/**
	 * splash动作接口类
	 * @param context 业务Activity上下文
	 * @param splashModel SplashModel
	 * @see SplashModel
	 */
	public static void splashActionStart(Activity context,SplashModel splashModel, BISplashCallback callback){ 			
		if(context == null){
			Log.e("HJSpreadLog","context is null");
			return ;
		}
		
		if (splashModel == null) {
			Log.e("HJSpreadLog","SplashModel is null");
			return;
		}
		
		String uri = splashModel.getActionUri();
		String actionScheme = splashModel.getAppScheme();
		int actionType = splashModel.getActionType();
		//若跳转地址与Scheme均为空，则不跳转
		if(!((uri != null && !uri.equals("")) || (actionScheme != null && !actionScheme.equals("")))){      
			Log.e("HJSpreadLog","actionUri is:"+uri);
			Log.e("HJSpreadLog","actionScheme is:"+actionScheme);
			Log.e("HJSpreadLog","actionType is:"+actionType);
			return;
		}
		
		boolean isAct=SplashManager.getInstance().splashAction(context, splashModel);
		// The callback fires only when splashAction mapped the type and called ActionUtils.
		if(isAct && callback!=null){
			callback.onSplashBICallback(splashModel);
		}
	}

}
