package com.quavivik.framework.studytool.entity;

/**
 * Each constant maps to one preset ToolItem in ToolItemUtil.getToolItem.
 */
public enum ToolItemType {
	/** 阅读 */
	DAHUJIANG,
	/** 直播课 */
	CCTALK,
	/** 背词 */
	CICHANG,
	/** 上课 */
	WANGXIAO,
	/** 查词 */
	XIAOD
}
