/*
 * Holds one ad entry for the bubble wall. The constructor copies the fields of a server AppInfo
 * and derives local file paths for its icon and ad image. Setters attach the showing view, its
 * animations and timing. getApkType classifies the entry against the running app and installed
 * packages and keeps the answer in cachedType. Later installs or removals are therefore not seen
 * by the same instance.
 */
package com.hj.adwall.ui;

import android.content.Context;
import android.view.animation.Animation;

import com.hj.adwall.model.AdResponse.AppInfo;
import com.hj.adwall.utils.FileManager;
import com.hj.adwall.utils.SpreadUtils;

public class AdBubbleInfo {
	/**
	 * Back reference to the view that shows this entry; set by the caller, never by the
	 * constructor.
	 */
	private ADBubble bubble;

	private Animation enterAnimation;

	private Animation pressAnimation;

	private Animation releaseAnimation;

	private Animation idleAnimation;

	private int startDelay;

	private int duration;

	private int repeatCount;

	private int index;

	private float fileSize;

	private int actionType;

	private String actionUrl;

	private String appName;

	private String appTitle;

	private Long downloadNum;

	private String summary;

	private String iconUrl;

	private String scheme;

	private String packageName;

	private String slogan;

	private String localIconPath;

	private String imageUrl;

	private String localImagePath;
	private AppInfo info;
	/**
	 * -1 equals TYPE_UNKNOWN and means not yet computed. getApkType overwrites it on the first
	 * call and nothing resets it.
	 */
	private int cachedType = -1;

	public static final int TYPE_UNKNOWN = -1;
	public static final int TYPE_SELF = 1;
	public static final int TYPE_INSTALLED = 2;
	public static final int TYPE_NOT_INSTALLED = 3;

	public AdBubbleInfo(AppInfo info) {
		this.info = info;
		this.fileSize = info.getFileSize();
		this.actionType = info.getActionType();
		this.actionUrl = info.getActionUrl();
		this.appName = info.getAppName();
		this.appTitle = info.getAppTitle();
		this.downloadNum = info.getDownloadNum();
		this.summary = info.getSummary();
		this.iconUrl = info.getIconUrl();
		this.scheme = info.getScheme();
		this.packageName = info.getPackageName();
		this.slogan = info.getSlogan();
		// The local icon name is the text after the last slash of the URL, so .../img/a.png gives
		// a.png. A URL with no slash keeps the whole string, since lastIndexOf returns -1. iconUrl
		// must not be null here.
		String lastname = iconUrl.substring(iconUrl.lastIndexOf("/") + 1, iconUrl.length());
		this.localIconPath = FileManager.getPirtureIconPath(lastname);

		this.imageUrl = info.getImageUrl();
		// Same rule for the ad image. Two entries whose URLs end in the same file name map to one
		// local path.
		String downloadImageName = imageUrl.substring(imageUrl.lastIndexOf("/") + 1, imageUrl.length());
		this.localImagePath = FileManager.getPirtureADBgPath(downloadImageName);
	}

	public String getScheme() {
		return scheme;
	}

	public String getLocalIconPath() {
		return localIconPath;
	}

	public String getLocalImagePath() {
		return localImagePath;
	}

	public float getFileSize() {
		return fileSize;
	}

	public int getActionType() {
		return actionType;
	}

	public String getActionUrl() {
		return actionUrl;
	}

	public String getAppName() {
		return appName;
	}

	public String getAppTitle() {
		return appTitle;
	}

	/**
	 * Unboxes the copied value, so downloadNum from AppInfo must not be null.
	 */
	public long getDownloadNum() {
		return downloadNum.longValue();
	}

	public String getSummary() {
		return summary;
	}

	public void setBubble(ADBubble bubble)

	{
		this.bubble = bubble;
	}

	public ADBubble getBubble() {
		return bubble;
	}

	public void setEnterAnimation(Animation enterAnimation) {
		this.enterAnimation = enterAnimation;
	}

	public Animation getEnterAnimation() {
		return enterAnimation;
	}

	public Animation getIdleAnimation() {
		return idleAnimation;
	}

	public void setIdleAnimation(Animation idleAnimation) {
		this.idleAnimation = idleAnimation;
	}

	public Animation getPressAnimation() {
		return pressAnimation;
	}

	public void setPressAnimation(Animation pressAnimation) {
		this.pressAnimation = pressAnimation;
	}

	public Animation getReleaseAnimation() {
		return releaseAnimation;
	}

	public void setReleaseAnimation(Animation releaseAnimation) {
		this.releaseAnimation = releaseAnimation;
	}

	public void setStartDelay(int startDelay) {
		this.startDelay = startDelay;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public int getStartDelay() {
		return startDelay;
	}

	public int getDuration() {
		return duration;
	}

	public int getRepeatCount() {
		return repeatCount;
	}

	public void setRepeatCount(int repeatCount) {
		this.repeatCount = repeatCount;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getSlogan() {
		return slogan;
	}

	/**
	 * The first call decides the type. If the package matches the running app it is TYPE_SELF;
	 * otherwise SpreadUtils.checkProgrameMain chooses installed or not installed. The self check
	 * reads info again, while the install check uses the packageName copied at construction.
	 */
	public int getApkType(Context context) {
		if (cachedType == TYPE_UNKNOWN) {
			if (info.getPackageName().equals(context.getPackageName()))
				cachedType = TYPE_SELF;
			else if (SpreadUtils.checkProgrameMain(context, packageName)) {
				cachedType = TYPE_INSTALLED;
			} else
				cachedType = TYPE_NOT_INSTALLED;
		}
		return cachedType;
	}
}
