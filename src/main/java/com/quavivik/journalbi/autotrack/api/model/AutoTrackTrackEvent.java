/*
 * Gson model for one configured tracked event, pairing a behaviour type with a view path id, plus
 * a lookup that tells whether an id appears in a list of events.
 */
package com.quavivik.journalbi.autotrack.api.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AutoTrackTrackEvent
{
	/**
	 * 行为类型
	 */
	@SerializedName("at")
	private int mBehaviorType;
	/**
	 *  埋点的 view 的路径 id
	 */
	@SerializedName("ep")
	private String mViewID;

	public int getBehaviorType()
	{
		return mBehaviorType;
	}

	public void setBehaviorType(int behaviorType)
	{
		mBehaviorType = behaviorType;
	}

	public String getViewID()
	{
		return mViewID;
	}

	public void setViewID(String viewID)
	{
		mViewID = viewID;
	}

	/**
	 * Returns false for an empty id or a null or empty list; otherwise scans with null-safe
	 * TextUtils.equals, so ["a1","b2"] with "b2" gives true.
	 */
	public static boolean hasViewID(List<AutoTrackTrackEvent> autoTrackTrackEvents, String viewID)
	{
		if (TextUtils.isEmpty(viewID) || autoTrackTrackEvents == null || autoTrackTrackEvents.isEmpty())
		{
			return false;
		}
		else
		{
			for (AutoTrackTrackEvent event : autoTrackTrackEvents)
			{
				if (TextUtils.equals(event.getViewID() , viewID))
				{
					return true;
				}
			}
			return false;
		}
	}
}
