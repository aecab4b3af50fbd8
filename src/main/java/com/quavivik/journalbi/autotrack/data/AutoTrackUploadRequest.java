/*
 * Serializable request body that uploads selected elements together with app key, app version,
 * device id, platform code and SDK version, each under its annotated JSON key. The element list
 * starts empty, so a request serialized before any elements are set carries an empty "elements"
 * array rather than null.
 */
package com.quavivik.journalbi.autotrack.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AutoTrackUploadRequest implements Serializable
{
	@SerializedName("appKey")
    private String mAppKey;
    @SerializedName("appVersion")
    private String mAppVersion;
    @SerializedName("did")
    private String mDeviceId;
    @SerializedName("productPlat")
    private int mProductPlatform;
    @SerializedName("sdkVersion")
    private String mSDKVersion;
    @SerializedName("elements")
    private List<AutoTrackSelectItem> mAutoTrackUploadElements = new ArrayList<>();
	
	public String getAppKey()
	{
		return mAppKey;
	}
	
	public void setAppKey(String appKey)
	{
		mAppKey = appKey;
	}
	
	public String getAppVersion()
	{
		return mAppVersion;
	}
	
	public void setAppVersion(String appVersion)
	{
		mAppVersion = appVersion;
	}
	
	public int getProductPlatform()
	{
		return mProductPlatform;
	}
	
	public void setProductPlatform(int productPlatform)
	{
		mProductPlatform = productPlatform;
	}
	
	public String getSDKVersion()
	{
		return mSDKVersion;
	}
	
	public void setSDKVersion(String SDKVersion)
	{
		mSDKVersion = SDKVersion;
	}
	
	public List<AutoTrackSelectItem> getAutoTrackUploadElements()
	{
		return mAutoTrackUploadElements;
	}
	
	/**
	 * Stores the given list reference as it is, so later changes to that list show in the request;
	 * passing null drops the empty default.
	 */
	public void setAutoTrackUploadElements(List<AutoTrackSelectItem> autoTrackUploadElements)
	{
		mAutoTrackUploadElements = autoTrackUploadElements;
	}
	
	public String getDeviceId()
	{
		return mDeviceId;
	}
	
	public void setDeviceId(String deviceId)
	{
		mDeviceId = deviceId;
	}
}
