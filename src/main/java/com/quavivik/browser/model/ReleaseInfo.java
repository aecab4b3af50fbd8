/*
 * Holds a release's name, path and type as read from JSON, with three constants naming the type
 * values.
 */
package com.quavivik.browser.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.js.BaseJSModelData;

public class ReleaseInfo implements BaseJSModelData
{
	// 发布
	public static final int RELEASE = 0;
	
	// 测试
	public static final int TEST = 1;
	
	//预览
	public static final int PREVIEW = 2;

	@SerializedName("name")
	private String mName;

	@SerializedName("path")
	private String mPath;
	
	/**
	 * Defaults to RELEASE (0) when the JSON has no type; setType stores any int, not only the
	 * three constants.
	 */
	@SerializedName("type")
	private int mType = RELEASE;

	public ReleaseInfo() {}

	public String getName( )
	{
		return mName;
	}

	public void setName(String name)
	{
		mName = name;
	}

	public String getPath( )
	{
		return mPath;
	}

	public void setPath(String path)
	{
		mPath = path;
	}
	
	public int getType()
	{
		return mType;
	}
	
	public void setType(int type)
	{
		mType = type;
	}
}
