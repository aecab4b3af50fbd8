/*
 * Gson model for one collection rule: a rule string under "ac" and an integer element type under
 * "et", which stays 0 when the key is absent.
 */
package com.quavivik.journalbi.autotrack.api.model;

import com.google.gson.annotations.SerializedName;

public class AutoTrackConfigRule
{
	/**
	 *  采集规则
	 */
	@SerializedName("ac")
	private String mRule;
	/**
	 * 规则对应的类型
	 */
	@SerializedName("et")
	private int mElementType;
	
	public String getRule()
	{
		return mRule;
	}
	
	public void setRule(String rule)
	{
		mRule = rule;
	}
	
	public int getElementType()
	{
		return mElementType;
	}
	
	public void setElementType(int elementType)
	{
		mElementType = elementType;
	}
}
