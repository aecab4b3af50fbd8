/*
 * Holds a single package name that Gson reads from the "packageName" key; it stays null until set.
 */
package com.quavivik.browser.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.js.BaseJSModelData;

public class PackageData implements BaseJSModelData
{
	@SerializedName("packageName")
	private String mPackageName;

	public PackageData() {}

	public String getPackageName( )
	{
		return mPackageName;
	}

	public void setPackageName(String packageName)
	{
		this.mPackageName = packageName;
	}
}
