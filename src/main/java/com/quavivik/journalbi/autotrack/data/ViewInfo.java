/*
 * Serializable holder for a view's id, type, page name, path, text and alias, all kept as Strings.
 * It has no constructor arguments or logic, so every field stays null until its setter is called.
 */
package com.quavivik.journalbi.autotrack.data;

import java.io.Serializable;

public class ViewInfo implements Serializable
{
	private String mID;
	private String mViewType;
	private String mPageName;
	private String mViewPath;
	private String mViewText;
	private String mViewAlias;
	
	public String getID()
	{
		return mID;
	}
	
	public void setID(String ID)
	{
		mID = ID;
	}
	
	public String getViewType()
	{
		return mViewType;
	}
	
	public void setViewType(String viewType)
	{
		mViewType = viewType;
	}
	
	public String getPageName()
	{
		return mPageName;
	}
	
	public void setPageName(String pageName)
	{
		mPageName = pageName;
	}
	
	public String getViewPath()
	{
		return mViewPath;
	}
	
	public void setViewPath(String viewPath)
	{
		mViewPath = viewPath;
	}
	
	public String getViewText()
	{
		return mViewText;
	}
	
	public void setViewText(String viewText)
	{
		mViewText = viewText;
	}
	
	public String getViewAlias()
	{
		return mViewAlias;
	}
	
	public void setViewAlias(String viewAlias)
	{
		mViewAlias = viewAlias;
	}
}
