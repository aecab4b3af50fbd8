/*
 * Identifies one resource that the loaders track.
 */
package com.quavivik.doraemon.model;

import com.quavivik.doraemon.download.ResourceType;

/**
 * Name and type are set by the first constructor, and the version later. The no-argument
 * constructor leaves all three null.
 */
public class ResourceItem
{
	private ResourceType      mHJKitResourceType;
	private String            mName;
	private String            mVersion;

	public ResourceItem(String name, ResourceType type)
	{
		this.mHJKitResourceType = type;
		this.mName  = name;
	}

	public ResourceItem()
	{

	}

	public String getLowerCaseName()
	{
		// Uses the default locale and throws when no name is set.
		return this.mName.toLowerCase();
	}

	public String getOriginalName()
	{
		return this.mName;
	}

	public String getFolderName()
	{
		int index = this.mName.indexOf('.');
		// Cuts at the first dot: "foo.bar.zip" gives "foo". ".hidden" stays whole because index 0
		// is not > 0.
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

	public ResourceType getHJKitResourceType()
	{
		return mHJKitResourceType;
	}

	public void setHJKitResourceType(ResourceType HJKitResourceType)
	{
		this.mHJKitResourceType = HJKitResourceType;
	}
}
