/*
 * Maps each ToolItemType to a preset ToolItem. The preset holds a package name, a display label
 * and an icon resource, plus a launch scheme and download URL taken from StudyEntryManager
 * constants.
 */
package com.quavivik.framework.studytool.entity;

import com.quavivik.framework.studytool.R;
import com.quavivik.framework.studytool.download.StudyEntryManager;

public class ToolItemUtil {

	/**
	 * All five enum values have a case, so the empty-item fallback below is reached only if a
	 * value is added without a case. A null argument makes the switch throw NullPointerException.
	 */
	public static ToolItem getToolItem(ToolItemType toolItemType) {
		ToolItem toolItem = null;
		switch (toolItemType) {
		case DAHUJIANG:
			toolItem = new ToolItem("com.quavivik.normandy", StudyEntryManager.DAHUJIANG_APK_SCHEME, "阅读",
					R.drawable.tool_quavivik, StudyEntryManager.DAHUJIANG_APK_URL);
			break;
		case CCTALK:
			toolItem = new ToolItem("com.quavivik.cctalk", StudyEntryManager.CCTALK_APK_SCHEME, "直播课",
					R.drawable.tool_cc, StudyEntryManager.CCTALK_APK_URL);
			break;
		case CICHANG:
			toolItem = new ToolItem("com.hjwordgames", StudyEntryManager.CICHANG_APK_SCHEME, "背词",
					R.drawable.tool_cichang, StudyEntryManager.CICHANG_APK_URL);
			break;
		case WANGXIAO:
			toolItem = new ToolItem("com.quavivik.hjclass", StudyEntryManager.HUJIANGCLASS_APK_SCHEME,
					"上课", R.drawable.tool_wangxiao, StudyEntryManager.HUJIANGCLASS_APK_URL);
			break;
		case XIAOD:
			toolItem = new ToolItem("com.quavivik.dict", StudyEntryManager.XIAODI_APK_SCHEME, "查词",
					R.drawable.tool_xiaod, StudyEntryManager.XIAODI_APK_URL);
			break;

		}
		if (toolItem == null) {
			toolItem = new ToolItem();
		}
		return toolItem;
	}
}
