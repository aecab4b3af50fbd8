/*
 * Holds one ad entry for the bubble wall. It copies the fields of a received app list item, turns
 * its icon and image URLs into local cache paths, and carries the bubble view, animations and
 * positions that other code attaches later. Paths are fixed at construction, so FileManager should
 * already have its context at that point, or both paths come back empty. Whether the advertised
 * app is this app, installed or absent is worked out on first request and then kept.
 */
package com.hj.adwall.ui;

import android.content.Context;
import android.view.animation.Animation;

import com.hj.adwall.data.SpreadReceiveData;
import com.hj.adwall.utils.FileManager;
import com.hj.adwall.utils.SpreadUtils;

public class ADBubbleItem{

	/**
	 * APP_TYPE_INIT marks that getAppType has not run yet; the other three are its possible
	 * results.
	 */
	public static final int APP_TYPE_INIT = -1;
	public static final int APP_TYPE_OWN_APP = 1;
	public static final int APP_TYPE_INSTALLED = 2;
	public static final int APP_TYPE_UNINSTALL = 3;

    private SpreadReceiveData.AppListItem item;
	private float fileSize;
	private int actionType;
	private String actionUri;
	private String appName;
	private String appTitle;
	private Long downNum;
	private String summary;
    private String iconUri;
	private String imgUri;
    private String iconPath;
    private String imgPath;
    private String scheme;
	private String packagename;
	private String slogan;
	private int appType = APP_TYPE_INIT;
	private ADBubble view;
	private Animation inAnimation;
	private Animation clickdownAnimation;
	private Animation clickupAnimation;
	private Animation standingAnimation;
	private int finalX;
	private int finalY;
	private int startX;
	private int startY;
	
	public ADBubbleItem(SpreadReceiveData.AppListItem item) {
		this.item = item;
		this.fileSize = item.getApp_filesize();
		this.actionType = item.getApp_actiontype();
		this.actionUri = item.getApp_actionurl();
		this.appName = item.getApp_name();
        this.appTitle = item.getApp_title();
		this.downNum = item.getApp_downnum();
		this.summary = item.getApp_summary();
		this.iconUri = item.getApp_iconurl();
		this.scheme = item.getApp_scheme();
		this.packagename = item.getPackage_name();
		this.slogan = item.getApp_slogan();
        // Only the text after the last slash becomes the file name, so a/b/c.png gives c.png and a
        // value with no slash is used whole. Both URLs must be non-null here. A trailing slash
        // leaves an empty name, for which FileManager makes a timestamp name.
        this.iconPath = FileManager.getPirtureIconPath(iconUri.substring(iconUri.lastIndexOf("/") + 1, iconUri.length()));
		this.imgUri = item.getApp_imageurl();
        this.imgPath = FileManager.getPirtureADBgPath(imgUri.substring(imgUri.lastIndexOf("/") + 1, imgUri.length()));
	}

    public String getScheme() {
        return scheme;
    }

    public String getIconPath() {
        return iconPath;
    }

    public String getImgPath() {
        return imgPath;
    }

    public float getFileSize() {
		return fileSize;
	}

	public int getActionType() {
		return actionType;
	}

	public String getActionUri() {
		return actionUri;
	}

	public String getAppName() {
		return appName;
	}

	public String getAppTitle() {
        return appTitle;
    }

	/**
	 * downNum is a boxed Long, so a null count from the item throws when it is unboxed here.
	 */
	public long getDownNum() {
		return downNum;
	}

	public String getSummary() {
		return summary;
	}

	public void setView(ADBubble view) {
		this.view = view;
	}

	public ADBubble getView() {
		return view;
	}

	public void setInAnimation(Animation inAnimation) {
		this.inAnimation = inAnimation;
	}

	public Animation getInAnimation() {
		return inAnimation;
	}

	
	public Animation getClickdownAnimation() {
		return clickdownAnimation;
	}

	public void setClickdownAnimation(Animation clickdownAnimation) {
		this.clickdownAnimation = clickdownAnimation;
	}

	public Animation getClickupAnimation() {
		return clickupAnimation;
	}

	public void setClickupAnimation(Animation clickupAnimation) {
		this.clickupAnimation = clickupAnimation;
	}

	public Animation getStandingAnimation() {
		return standingAnimation;
	}

	public void setStandingAnimation(Animation standingAnimation) {
		this.standingAnimation = standingAnimation;
	}

	public void setFinalX(int finalX) {
		this.finalX = finalX;
	}

	public void setFinalY(int finalY) {
		this.finalY = finalY;
	}

	public int getFinalX() {
		return finalX;
	}

	public int getFinalY() {
		return finalY;
	}

	public int getStartX() {
		return startX;
	}

	public void setStartX(int startX) {
		this.startX = startX;
	}

	public int getStartY() {
		return startY;
	}

	public void setStartY(int startY) {
		this.startY = startY;
	}

	public String getIconUri() {
		return iconUri;
	}

	public String getImgUri() {
		return imgUri;
	}

	public String getPackagename() {
		return packagename;
	}
	
	public String getSlogan() {
		return slogan;
	}

	/**
	 * 1表示该应用的包名与现有程序包名一致，2表示已安装，3表示还未安装；结果只计算一次
	 */
	public int getAppType(Context context) {
		if (appType == APP_TYPE_INIT) {
			// The host app's own package is compared first, so the wall can tell its own entry
			// apart before any installed-package lookup.
			if (item.getPackage_name().equals(context.getPackageName())){
				appType = APP_TYPE_OWN_APP;
			}else if (SpreadUtils.checkProgrameMain(context, packagename)) {
				appType = APP_TYPE_INSTALLED;
			} else {
				appType = APP_TYPE_UNINSTALL;
			}
		}
		// The cached value is never reset, so installing or removing the app later does not change
		// what this returns for this item.
		return appType;
	}
}
