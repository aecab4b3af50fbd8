/*
 * Gson data holder describing one selected clickable element: its id, type, page, path, value,
 * alias, description and extra info. Each is a String serialized under a key equal to its field
 * name. It is the element type of the upload request's element list. Every field stays null until
 * it is set or until Gson finds its key.
 */
package com.quavivik.journalbi.autotrack.data;

import com.google.gson.annotations.SerializedName;

public class AutoTrackSelectItem
{
	/**
	 * 可点击唯一标识
	 */
	@SerializedName("elementId")
    private String elementId;
    /**
     * 类型
     */
    @SerializedName("elementType")
    private String elementType;
    /**
     * 页面标识
     */
    @SerializedName("elementPage")
    private String elementPage;
    /**
     * 路径
     */
    @SerializedName("elementPath")
    private String elementPath;
    /**
     * 值
     */
    @SerializedName("elementValue")
    private String elementValue;

    /**
     * 属性别名
     */
    @SerializedName("elementAliasName")
    private String elementAliasName;
    /**
     * 属性描述
     */
    @SerializedName("elementDesc")
    private String elementDesc;
    /**
     * 扩展信息
     */
    @SerializedName("extInfo")
    private String extInfo;
	
	public String getElementId()
	{
		return elementId;
	}
	
	public void setElementId(String elementId)
	{
		this.elementId = elementId;
	}
	
	/**
	 * Unlike the integer element type in AutoTrackConfigRule, the type here is carried as a
	 * String.
	 */
	public String getElementType()
	{
		return elementType;
	}
	
	public void setElementType(String elementType)
	{
		this.elementType = elementType;
	}
	
	public String getElementPage()
	{
		return elementPage;
	}
	
	public void setElementPage(String elementPage)
	{
		this.elementPage = elementPage;
	}
	
	public String getElementPath()
	{
		return elementPath;
	}
	
	public void setElementPath(String elementPath)
	{
		this.elementPath = elementPath;
	}
	
	public String getElementValue()
	{
		return elementValue;
	}
	
	public void setElementValue(String elementValue)
	{
		this.elementValue = elementValue;
	}
	
	public String getElementAliasName()
	{
		return elementAliasName;
	}
	
	public void setElementAliasName(String elementAliasName)
	{
		this.elementAliasName = elementAliasName;
	}
	
	public String getElementDesc()
	{
		return elementDesc;
	}
	
	public void setElementDesc(String elementDesc)
	{
		this.elementDesc = elementDesc;
	}
	
	/**
	 * Extra info is kept as an opaque String, and nothing in this class parses it.
	 */
	public String getExtInfo()
	{
		return extInfo;
	}
	
	public void setExtInfo(String extInfo)
	{
		this.extInfo = extInfo;
	}
}
