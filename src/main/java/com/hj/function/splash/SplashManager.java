/*
 * Coordinates the splash feature behind SplashHJApi through a lazily created shared instance. It
 * starts the download thread and turns the stored preferences back into a SplashModel with its
 * bitmap. It also maps the model's action code onto ActionUtils to run the ad's click action. A
 * stored ad is offered only when its picture path is set, its download-state flag reads finished
 * and the image loads.
 */
package com.hj.function.splash;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import com.hj.utils.ActionUtils;
import com.hj.utils.FileUtils;

import java.io.File;

public class SplashManager {

	private static SplashManager sSplashManager = null;

	/**
	 * Creates the instance on the first call and returns that same instance afterwards.
	 */
	public static SplashManager getInstance() {
		if (sSplashManager == null) {
			sSplashManager = new SplashManager();
		}

		return sSplashManager;
	}

	/**
	 * 开始下载开屏图片数据
	 * 
	 * @param context
	 * @param sdcardPath
	 *            sd卡/sdcard/目录下的路径名称
	 */
	public void startSplashDownload(Context context, String sdcardPath) {
		// checkAndGetInstance returns null while a run is pending, so a second call during a
		// download starts nothing.
		try {
			SplashDownloadThread splashDownloadThread = SplashDownloadThread
					.checkAndGetInstance(context, sdcardPath);
			if (splashDownloadThread != null) {
				splashDownloadThread.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 开屏动作
	 * 
	 * @param context
	 */
	public boolean splashAction(Activity context, SplashModel splashModel) {
		// Any exception, including a null model or a failure inside clickAction, is printed and
		// yields false.
		try {
			int actType = -1;
			// 开屏动作类型转换为ActionUtils的动作类型
			switch (splashModel.getActionType()) {
			case Constants.SPLASH_ACTION_TYPE_WEB:
				actType = ActionUtils.ACTION_WEB;
				break;
			case Constants.SPLASH_ACTION_TYPE_DOWNLOAD:
				actType = ActionUtils.ACTION_DOWNLOAD;
				break;
			case Constants.SPLASH_ACTION_TYPE_SCHEME:
				actType = ActionUtils.ACTION_OPENAPP_BY_SCHEME;
				break;
			default:
				break;
			}

			if (actType != -1) {
				Log.d("HJSpreadLog", "ActionModel start...");
				ActionUtils.ActionModel actionModel = new ActionUtils.ActionModel();
				actionModel.actionType = actType;
				actionModel.actionScheme = splashModel.getAppScheme();
				actionModel.actionUri = splashModel.getActionUri();
				actionModel.packageName = splashModel.getPackageName();
				actionModel.isExistappisdisplay = splashModel
						.isExistappisdisplay();
				actionModel.actionName = splashModel.getAdvertTitle();
				ActionUtils.clickAction(context, actionModel);
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 检查本地是否已经又存好的splash数据
	 * 
	 * @param context
	 * @return
	 */
	public SplashModel checkSplashDataAndShow(Context context) {
		boolean isExistappisdisplay = SharePreferneceUitls
				.getExistappisdisplay(context);
		String downloadPathStr = SharePreferneceUitls
				.getPicDownloadPath(context);
		String bgColorStr = SharePreferneceUitls.getBackgroundColor(context);
		String actionUriStr = SharePreferneceUitls.getActionUri(context);
		int actionType = SharePreferneceUitls.getActionType(context);
		String sdcardPathStr = SharePreferneceUitls.getSDCardPath(context);
		String packageName = SharePreferneceUitls.getPackageName(context);
		String splashAdId = SharePreferneceUitls.getAdId(context);
		String ad_type = SharePreferneceUitls.getAdType(context);
		String scheme = SharePreferneceUitls.getAppScheme(context);
		String ad_title = SharePreferneceUitls.getAdTitle(context);
		Bitmap bitmap = null;
		// The bitmap is loaded only when a local path is recorded and the stored URL's state reads
		// true. A false flag means the file is still being written.
		if (sdcardPathStr != null && !"".equals(sdcardPathStr)
				&& downloadPathStr != null
				&& SharePreferneceUitls.
						getSplashPicDownloadState(context, downloadPathStr)) {
			bitmap = FileUtils.getBitmapBySDCard(sdcardPathStr);
		}

		// 获取失败或异常则删除图片
		if (bitmap == null) {
			if (SharePreferneceUitls.
					getSplashPicDownloadState(context, downloadPathStr) && sdcardPathStr != null
					&& !sdcardPathStr.equals("")) {
				try {
					File splashPicFile = new File(
							Environment.getExternalStorageDirectory(),
							sdcardPathStr);
					if (splashPicFile.exists()) {
						splashPicFile.delete();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// No model is returned without a bitmap, so callers never receive an ad that lacks its
			// picture.
			return null;
		}

		SplashModel splashModel = new SplashModel();
		splashModel.setBgColor(bgColorStr);
		splashModel.setSdcardPath(sdcardPathStr);
		splashModel.setDownloadPath(downloadPathStr);
		splashModel.setActionUri(actionUriStr);
		splashModel.setActionType(actionType);
		splashModel.setBitmap(bitmap);
		splashModel.setExistappisdisplay(isExistappisdisplay);
		splashModel.setPackageName(packageName);
		splashModel.setAdId(splashAdId);
		splashModel.setAdType(ad_type);
		splashModel.setAppScheme(scheme);
		splashModel.setAdvertTitle(ad_title);
		return splashModel;
	}

}
