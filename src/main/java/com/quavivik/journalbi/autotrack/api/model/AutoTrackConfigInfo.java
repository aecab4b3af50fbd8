/*
 * Gson model for the auto-track configuration body: a flag saying whether every click is tracked,
 * plus lists of collection rules and tracked events. The flag defaults to false and both lists
 * start empty. A payload missing these keys therefore tracks only ids in an empty event list,
 * which is nothing. onViewClick reads the flag and the event list.
 */
package com.quavivik.journalbi.autotrack.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AutoTrackConfigInfo
{
	/**
	 *  是否全埋点，为 false 时只记录 mAutoTrackTrackEvents 中的事件
	 */
	@SerializedName("fl")
	private boolean mIsAllTrack;
	/**
	 *  采集规则
	 */
	@SerializedName("trs")
	private ArrayList<AutoTrackConfigRule> mAutoTrackConfigRules = new ArrayList<>();
    /**
     *  自动埋点规则
     */
	@SerializedName("es")
    private ArrayList<AutoTrackTrackEvent> mAutoTrackTrackEvents = new ArrayList<>();
	
	/**
	 * 是否全埋点
	 */
	public boolean isAllTrack()
	{
		return mIsAllTrack;
	}
	
	public void setAllTrack(boolean isAllTrack)
	{
		mIsAllTrack = isAllTrack;
	}
	
	public ArrayList<AutoTrackConfigRule> getAutoTrackConfigRules()
	{
		return mAutoTrackConfigRules;
	}
	
	public void setAutoTrackConfigRules(ArrayList<AutoTrackConfigRule> autoTrackConfigRules)
	{
		mAutoTrackConfigRules = autoTrackConfigRules;
	}
	
	public ArrayList<AutoTrackTrackEvent> getAutoTrackTrackEvents()
	{
		return mAutoTrackTrackEvents;
	}
	
	public void setAutoTrackTrackEvents(ArrayList<AutoTrackTrackEvent> autoTrackTrackEvents)
	{
		mAutoTrackTrackEvents = autoTrackTrackEvents;
	}
}
