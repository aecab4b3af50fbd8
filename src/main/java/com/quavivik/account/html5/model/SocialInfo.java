/*
 * Gson model of a social login result under snake_case JSON keys: platform, open ID, access and
 * refresh tokens, union ID, expiry and app ID. All are kept as strings and exposed through plain
 * getters and setters.
 */
package com.quavivik.account.html5.model;

import com.google.gson.annotations.SerializedName;

public class SocialInfo {
	
	/**
	 * JSON keys come from these annotations, so they must match the names used by whatever
	 * produces or reads this JSON.
	 */
	@SerializedName("platform")
	private String mPlatform;
	
	@SerializedName("open_id")
    private String mOpenID;
	
	@SerializedName("access_token")
	private String mAccessToken;
	
	@SerializedName("refresh_token")
	private String mRefreshToken;
	
	@SerializedName("union_id")
	private String mUnionID;
	
	/**
	 * The expiry is held as a string and is never parsed or validated here, so any arithmetic on
	 * it needs conversion by the caller.
	 */
	@SerializedName("expire_in")
	private String mExpireIn;
	
	@SerializedName("app_id")
	private String mAppID;
	
	public String getPlatform() {
		return mPlatform;
	}
	
	public void setPlatform(String platform) {
		this.mPlatform = platform;
	}
	
	public String getOpenID() {
		return mOpenID;
	}

	public void setOpenID(String openID) {
		this.mOpenID = openID;
	}

	public String getAccessToken() {
		return mAccessToken;
	}

	public void setAccessToken(String accessToken) {
		this.mAccessToken = accessToken;
	}

	public String getRefreshToken() {
		return mRefreshToken;
	}

	public void setRefreshToken(String refreshToken) {
		this.mRefreshToken = refreshToken;
	}

	public String getUnionID() {
		return mUnionID;
	}

	public void setUnionID(String unionID) {
		this.mUnionID = unionID;
	}

	public String getExpireIn() {
		return mExpireIn;
	}

	public void setExpireIn(String expireIn) {
		this.mExpireIn = expireIn;
	}

	public String getAppID() {
		return mAppID;
	}

	public void setAppID(String appID) {
		this.mAppID = appID;
	}

}
