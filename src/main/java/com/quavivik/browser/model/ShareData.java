/*
 * Carries the values of a share request, read from JSON by Gson; each private field is filled from
 * the key named in its @SerializedName and exposed through plain getters and setters.
 */
package com.quavivik.browser.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.js.BaseJSModelData;

/**
 * 分享数据模型
 */
public class ShareData implements BaseJSModelData
{
	@SerializedName("imageUrl")
	private String mImageUrl;

	@SerializedName("title")
	private String mTitle;

	@SerializedName("description")
	private String mDescription;

	@SerializedName("link")
	private String mLink;

	/**
	 * Kept as a raw string; any structure inside it is not parsed here.
	 */
	@SerializedName("extraData")
	private String mExtraData;

	@SerializedName("platform")
	private String mPlatform;

	/**
	 * These two fields read the prefixed keys miniProgram_UserName and miniProgram_Path, whereas
	 * ShareInfo reads the same data from userName and path, so JSON written with the other naming
	 * leaves these null.
	 */
	@SerializedName("miniProgram_UserName")
	private String mUserName;

	@SerializedName("miniProgram_Path")
	private String mPath;

	public String getImageUrl( )
	{
		return mImageUrl;
	}

	public void setImageUrl(String mImageUrl)
	{
		this.mImageUrl = mImageUrl;
	}

	public String getTitle( )
	{
		return mTitle;
	}

	public void setTitle(String mTitle)
	{
		this.mTitle = mTitle;
	}

	public String getDescription( )
	{
		return mDescription;
	}

	public void setDescription(String mDescription)
	{
		this.mDescription = mDescription;
	}

	public String getLink( )
	{
		return mLink;
	}

	public void setLink(String mLink)
	{
		this.mLink = mLink;
	}

	public void setExtraData(String extraData)
	{
		mExtraData = extraData;
	}

	public String getExtraData( )
	{
		return mExtraData;
	}

	public String getPlatform( )
	{
		return mPlatform;
	}

	public void setPlatform(String platform)
	{
		this.mPlatform = platform;
	}

	public String getUserName( ){ return mUserName; }

	public void setUserName(String mUserName){ this.mUserName = mUserName; }

	public String getPath( ){ return mPath; }

	public void setPath(String mPath){ this.mPath = mPath; }
}
