/*
 * Plain holder for one stored splash ad, filled by checkSplashDataAndShow and read by
 * splashActionStart and splashAction. It carries the decoded picture along with the text fields
 * needed to draw the screen and run the click action.
 */
package com.hj.function.splash;

import android.graphics.Bitmap;

/**
 * splash数据
 */
public class SplashModel {

	public String getAdvertTitle() {
		return advertTitle;
	}

	public void setAdvertTitle(String advertTitle) {
		this.advertTitle = advertTitle;
	}

	public String getAppScheme() {
		return appScheme;
	}

	public void setAppScheme(String appScheme) {
		this.appScheme = appScheme;
	}

	public String getAdId() {
		return adId;
	}

	public void setAdId(String splashAdId) {
		this.adId = splashAdId;
	}

	public String getAdType() {
		return adType;
	}

	public void setAdType(String ad_type) {
		this.adType = ad_type;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public boolean isExistappisdisplay() {
		return isExistappisdisplay;
	}

	public void setExistappisdisplay(boolean isExistappisdisplay) {
		this.isExistappisdisplay = isExistappisdisplay;
	}

	public String getActionUri() {
		return actionUri;
	}

	public void setActionUri(String actionUri) {
		this.actionUri = actionUri;
	}

	public int getActionType() {
		return actionType;
	}

	public void setActionType(int actionType) {
		this.actionType = actionType;
	}

	public String getSdcardPath() {
		return sdcardPath;
	}

	public void setSdcardPath(String sdcardPath) {
		this.sdcardPath = sdcardPath;
	}

	public String getDownloadPath() {
		return downloadPath;
	}

	public void setDownloadPath(String downloadPath) {
		this.downloadPath = downloadPath;
	}

	public String getBgColor() {
		return bgColor;
	}

	public void setBgColor(String bgColor) {
		this.bgColor = bgColor;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	/**
	 * Picture URL, which is also the key of its download-state flag.
	 */
	private String downloadPath;
	/**
	 * Picture location relative to the external storage root.
	 */
	private String sdcardPath;
	private String bgColor;
	/**
	 * Decoded picture held in memory; never null in a model returned by checkSplashDataAndShow.
	 */
	private Bitmap bitmap;
	private String actionUri;
	/**
	 * Holds one of the Constants action codes.
	 */
	private int actionType;
	private boolean isExistappisdisplay;
	private String packageName;
	/**
	 * adId and adType hold the server's integers as decimal text.
	 */
	private String adId;
	private String adType;
	private String appScheme;
	private String advertTitle;
}
