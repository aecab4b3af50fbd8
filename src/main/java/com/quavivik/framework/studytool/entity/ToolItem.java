/*
 * Holds what is needed to show one tool entry: package name, launch scheme, display name, icon
 * resource, download URL and download icon resource. HJToolDownloadView reads these through the
 * getters and passes them to an entry item view. Instances are plain mutable holders with no
 * validation, so any field may be null or zero.
 */
package com.quavivik.framework.studytool.entity;

import com.quavivik.framework.studytool.R;

public class ToolItem {
	/** 工具软件包名 */
	private String packageName;
	/** 工具软件应用跳转scheme */
	private String toolScheme;
	/** 工具软件名称 */
	private String toolName;
	/** 工具软件图标 */
	private int toolIconRes;
	/**
	 * Defaults to the shared download icon. Only the six-argument constructor or the setter
	 * replaces it, so items from the other two constructors keep this default.
	 */
	private int downloadIconRes = R.drawable.tools_icon_download;
	/** 工具软件下载url */
	private String toolAppUrl;

	/**
	 * Leaves every string null and the tool icon at 0. ToolItemUtil falls back to this form.
	 */
	public ToolItem() {
	}

	public ToolItem(String packageName, String toolScheme, String toolName, int toolIconRes, String toolAppUrl) {
		this.packageName = packageName;
		this.toolScheme = toolScheme;
		this.toolName = toolName;
		this.toolIconRes = toolIconRes;
		this.toolAppUrl = toolAppUrl;
	}

	public ToolItem(String packageName, String toolScheme, String toolName, int toolIconRes, String toolAppUrl,
			int downloadIconRes) {
		this.packageName = packageName;
		this.toolScheme = toolScheme;
		this.toolName = toolName;
		this.toolIconRes = toolIconRes;
		this.toolAppUrl = toolAppUrl;
		this.downloadIconRes = downloadIconRes;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getToolScheme() {
		return toolScheme;
	}

	public void setToolScheme(String toolScheme) {
		this.toolScheme = toolScheme;
	}

	public String getToolName() {
		return toolName;
	}

	public void setToolName(String toolName) {
		this.toolName = toolName;
	}

	public int getToolIconRes() {
		return toolIconRes;
	}

	public void setToolIconRes(int toolIconRes) {
		this.toolIconRes = toolIconRes;
	}

	public String getToolAppUrl() {
		return toolAppUrl;
	}

	public void setToolAppUrl(String toolAppUrl) {
		this.toolAppUrl = toolAppUrl;
	}

	public int getDownloadIconRes() {
		return downloadIconRes;
	}

	public void setDownloadIconRes(int downloadIconRes) {
		this.downloadIconRes = downloadIconRes;
	}

}
