package com.quavivik.journalbi.autotrack.api.model;

import com.google.a.a.c_2;

/**
 * Pairs one collection rule string with the int element type it applies to.
 */
public class AutoTrackConfigRule
{
	/**
	 *  采集规则
	 */
	@c_2(a = "ac")
	private String mRule;
	/**
	 * 规则对应的类型
	 */
	@c_2(a = "et")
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
