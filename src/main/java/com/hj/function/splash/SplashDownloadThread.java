/*
 * Background worker that asks the ad server for the current splash ad, stores its metadata and
 * fetches its picture to external storage. checkAndGetInstance hands out a new thread only while
 * no run is pending, and run clears that slot at the end, so repeated start requests collapse into
 * one run. run selects the environment address, posts the request and parses the first entry of
 * ad_app_list. It then saves that entry through SharePreferneceUitls and downloads the picture,
 * unless a file of the same name already exists.
 */
package com.hj.function.splash;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.hj.http.HttpClientUtils;
import com.hj.utils.FileUtils;
import com.hj.utils.LogUtils;
import com.hj.utils.SpreadUtils;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

public class SplashDownloadThread extends Thread {

	/**
	 * Picture folder relative to the external storage root; it may or may not end with a slash.
	 */
	private String mSDCardPath;
	private Context mContext;

	/**
	 * Pending-run slot, set when an instance is handed out and cleared when its run ends.
	 */
	private static SplashDownloadThread sSplashDownloadThread = null;

	/**
	 * Returns a fresh thread only when the slot is empty, otherwise null, in which case the caller
	 * must start nothing. The caller is expected to start the returned thread.
	 */
	public static SplashDownloadThread checkAndGetInstance(Context context,
			String sdcardPath) {
		SplashDownloadThread splashDownloadThread = null;

		if (sSplashDownloadThread == null) {
			sSplashDownloadThread = new SplashDownloadThread(context,
					sdcardPath);
			splashDownloadThread = sSplashDownloadThread;
		}

		return splashDownloadThread;
	}

	private SplashDownloadThread(Context context, String sdcardPath) {
		mContext = context;
		mSDCardPath = sdcardPath;
	}

	@Override
	public void run() {
		super.run();

		// Sets HTTP_UPDATE_SPLASH_URL for the current environment before the request reads it.
		EnvironmenInit.init();
		updateSplashAction();

		// 处理完毕，互斥体置空，便于获取下一次
		sSplashDownloadThread = null;
	}

	/**
	 * 开屏网络更新动作
	 */
	private void updateSplashAction() {
		LogUtils.i("splash http request start...");
		String result = HttpClientUtils.doPostRspString(
				EnvironmenInit.HTTP_UPDATE_SPLASH_URL, updateSplashParam());

		// A null response leaves the previously stored ad untouched.
		if (result != null) {
			boolean isExistappisdisplay = true;
			String downloadUrl = "";
			String bgColor = "";
			String actionUri = "";
			int actionType = 0;
			String packageName = "";
			String adId = "";
			String adType = "";
			String appScheme = "";
			String advertTitle = "";
			// A missing key or wrong type makes getInt or getString throw. The exception is caught
			// below and ends the method before anything is saved.
			try {
				JSONObject resultJosn = new JSONObject(result);
				// Only status 0 fills the locals; any other status leaves downloadUrl empty, so
				// nothing is saved.
				if (resultJosn.getInt("status") == 0) {
					LogUtils.i("splash http resp status 0 : success...");
					JSONObject contentJson = resultJosn
							.getJSONObject("content");
					if (contentJson != null) {
						// Ids arrive as integers and are kept as their decimal text, e.g. 12
						// becomes "12".
						adId = "" + contentJson.getInt("ad_id");
						adType = "" + contentJson.getInt("ad_type");
						isExistappisdisplay = contentJson
								.getBoolean("ad_existappisdisplay");
						JSONArray listArrayJson = contentJson
								.getJSONArray("ad_app_list");
						// isNull(0) is also true for an empty array, so an empty list saves
						// nothing. Only the first entry is ever used.
						if (listArrayJson != null
								&& !listArrayJson.isNull(0)) {
							JSONObject listItemJson = listArrayJson
									.getJSONObject(0);
							downloadUrl = listItemJson
									.getString("app_imageurl");
							bgColor = listItemJson.getString("app_bgcolor");
							actionUri = listItemJson
									.getString("app_actionurl");
							actionType = listItemJson.getInt("app_actiontype");
							packageName = listItemJson
									.getString("package_name");
							appScheme = listItemJson
									.getString("app_scheme");
							advertTitle = listItemJson
									.getString("advert_title");
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				LogUtils.i("updateSplashAction http exception : "
						+ e.getMessage());
				return;
			}
			// The picture URL acts as the gate: metadata is saved and the download attempted only
			// when it is non-empty.
			if (downloadUrl != null
					&& !"".equals(downloadUrl)) {
				SharePreferneceUitls.saveByHttp(mContext, bgColor,
						downloadUrl, actionUri, actionType,
						isExistappisdisplay, packageName, adId, adType, appScheme, advertTitle);
				downloadSplashPicAction(downloadUrl);
			}
		}
	}

	/**
	 * Builds the body as {"action":"appadvert","data":{...}}, with time_stamp in milliseconds. If
	 * a put throws, whatever was built so far is still returned.
	 */
	private String updateSplashParam() {
		JSONObject paramJson = new JSONObject();
		try {
			paramJson.put("action", "appadvert");
			JSONObject dataJson = new JSONObject();
			dataJson.put("platform", 1);
			dataJson.put("package_name", SpreadUtils.getAppName(mContext));
			dataJson.put("advert_type", 6);
			dataJson.put("bundle_id", "");
			dataJson.put("time_stamp", System.currentTimeMillis());
			dataJson.put("app_info", SpreadUtils.getHeadUserAgent(mContext));
			dataJson.put("screen_paramter",
					SpreadUtils.getDensity(mContext));
			paramJson.put("data", dataJson);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return paramJson.toString();
	}

	/**
	 * 开屏图片下载动作<br>
	 * <br>
	 * 1.判断之前图片是否已经下载，如已下载 不需要再下载
	 */
	private void downloadSplashPicAction(String downloadUrl) {
		LogUtils.i("splash picture check...");

		// The file name is the text after the last slash, e.g. .../img/a.png gives a.png.
		String picName = null;
		int startIndex = downloadUrl.lastIndexOf("/");
		if (startIndex >= 0 && downloadUrl.length() > startIndex) {
			picName = downloadUrl.substring(startIndex + 1);
		}

		// Joins folder and file name without doubling the separator: both splash and splash/ give
		// splash/a.png.
		int sdcardPathLastSeparator = mSDCardPath.lastIndexOf("/");
		String sdcardPath = mSDCardPath
				+ File.separator + picName;
		if (sdcardPathLastSeparator >= 0
				&& mSDCardPath.length() == (sdcardPathLastSeparator + 1)) {
			// sd路径最后是以"/"结尾的
			sdcardPath = mSDCardPath+ picName;
		}

		File picFile = new File(Environment.getExternalStorageDirectory(),
				sdcardPath);
		// A file with the same name is taken to be the same picture, so only its path is recorded
		// and no request is made.
		if (picFile.exists()) {
			LogUtils.i("splash picture exists...");
			SharePreferneceUitls.saveAfterDownload(mContext, sdcardPath);
		} else {
			LogUtils.i("splash picture download start...");
			Bitmap bitmap = HttpClientUtils
					.doGetRspBitmap(downloadUrl);
			if (bitmap != null) {
				// Proceeds only when the URL's state reads true, meaning it was never flagged or
				// its last write finished. The state is set to false around the write so readers
				// skip the file meanwhile. It is reset to true even if saving failed, in which
				// case no path is recorded.
				if (SharePreferneceUitls.getSplashPicDownloadState(
						mContext, downloadUrl)) {
					SharePreferneceUitls.saveSplashPicDownloadState(
							mContext, downloadUrl, false);
					LogUtils.i("download bitmap success...");
					File fileSave = FileUtils.saveBitmapInSDCard(picFile,
							bitmap);
					if (fileSave != null) {
						LogUtils.i("save sdcard path success... "
								+ sdcardPath);
						SharePreferneceUitls.saveAfterDownload(mContext,
								sdcardPath);
					}
					SharePreferneceUitls.saveSplashPicDownloadState(
							mContext, downloadUrl, true);
				}
			}
		}
	}
}
