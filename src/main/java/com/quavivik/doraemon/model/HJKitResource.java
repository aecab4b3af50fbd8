package com.quavivik.doraemon.model;

import com.quavivik.doraemon.logic.HJKitResourceType;

public class HJKitResource
{
	private HJKitResourceType mHJKitResourceType;
	private String            mName;
	private String            mVersion;

	public HJKitResource(String name, HJKitResourceType type)
	{
		this.mHJKitResourceType = type;
		this.mName  = name;
	}

	public HJKitResource()
	{

	}

	public String getLowerCaseName()
	{
		return this.mName.toLowerCase();
	}

	public String getOriginalName()
	{
		return this.mName;
	}

	public String getFolderName()
	{
		int index = this.mName.indexOf('.');
		if (index > 0)
			return this.mName.substring(0, index);
		else
			return this.mName;
	}

	public void setName(String name)
	{
		this.mName = name;
	}

	public String getVersion()
	{
		return mVersion;
	}

	public void setVersion(String version)
	{
		this.mVersion = version;
	}

	public HJKitResourceType getHJKitResourceType()
	{
		return mHJKitResourceType;
	}

	public void setHJKitResourceType(HJKitResourceType HJKitResourceType)
	{
		this.mHJKitResourceType = HJKitResourceType;
	}
}
