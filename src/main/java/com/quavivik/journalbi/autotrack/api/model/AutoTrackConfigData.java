/*
 * Gson model that holds the auto-track configuration block under the JSON key "ds"; the default
 * instance keeps the getter non-null until the setter replaces it.
 */
package com.quavivik.journalbi.autotrack.api.model;

import com.google.gson.annotations.SerializedName;

public class AutoTrackConfigData
{
	@SerializedName("ds")
	private AutoTrackConfigInfo mAutoTrackConfigInfo = new AutoTrackConfigInfo();
	
	public AutoTrackConfigInfo getAutoTrackConfigInfo()
	{
		return mAutoTrackConfigInfo;
	}
	
	public void setAutoTrackConfigInfo(AutoTrackConfigInfo autoTrackConfigInfo)
	{
		mAutoTrackConfigInfo = autoTrackConfigInfo;
	}
}
