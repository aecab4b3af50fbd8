/*
 * Holds one bundle-install ad: its id, its type and the list of promoted apps. The SerializedName
 * annotations map JSON keys for Gson. BindInstallThread, however, fills the object by hand with
 * org.json. There the list arrives under ad_app_list, and the display flag is read from content
 * and copied onto each item.
 */
package com.hj.function.guidle;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BindInstallObject{
	
	@SerializedName("ad_id")
	private int adId;
	
	@SerializedName("ad_type")
	private int adType;
	
	@SerializedName("ad_list")
	private List<AdListItem> adList;
	
	public int getAdId() {
		return adId;
	}
	public void setAdId(int adId) {
		this.adId = adId;
	}

	public int getAdType() {
		return adType;
	}
	public void setAdType(int adType) {
		this.adType = adType;
	}
	
	public List<AdListItem> getAdList() {
		return adList;
	}
	public void setAdList(List<AdListItem> adList) {
		this.adList = adList;
	}
	
	
	/**
	 * One promoted app. packageName and adExistappisdisplay drive the pruning in
	 * BindInstallManager. appActionurl is the download URL and also the key that BindInstallView
	 * uses to tie a check row to its DownloadTask.
	 */
	public static class AdListItem{
		
		@SerializedName("app_name")
		private String appName;
		
		@SerializedName("app_summary")
		private String appSummary;
		
		@SerializedName("app_actiontype")
		private int appActiontype;
		
		@SerializedName("app_actionurl")
		private String appActionurl;
		
		@SerializedName("app_imageurl")
		private String appImageurl;
		
		@SerializedName("app_scheme")
		private String appScheme;
		
		@SerializedName("package_name")
		private String packageName;
		
		/**
		 * Boxed, so it can be null; BindInstallManager unboxes it, and a null value throws there.
		 */
		@SerializedName("ad_existappisdisplay")
		private Boolean adExistappisdisplay;
		
		@SerializedName("advert_title")
		private String advertTitle;
		
		public String getAppSummary() {
			return appSummary;
		}

		public void setAppSummary(String appSummary) {
			this.appSummary = appSummary;
		}

		public String getAdvertTitle() {
			return advertTitle;
		}

		public void setAdvertTitle(String advertTitle) {
			this.advertTitle = advertTitle;
		}

		public String getAppScheme() {
			return appScheme;
		}

		public void setAppScheme(String appScheme) {
			this.appScheme = appScheme;
		}

		public String getPackageName() {
			return packageName;
		}

		public void setPackageName(String packageName) {
			this.packageName = packageName;
		}

		public Boolean getAdExistappisdisplay() {
			return adExistappisdisplay;
		}

		public void setAdExistappisdisplay(Boolean adExistappisdisplay) {
			this.adExistappisdisplay = adExistappisdisplay;
		}

		public String getAppName() {
			return appName;
		}
		public void setAppName(String appName) {
			this.appName = appName;
		}
		
		public int getAppActiontype() {
			return appActiontype;
		}
		public void setAppActiontype(int appActiontype) {
			this.appActiontype = appActiontype;
		}
		
		public String getAppActionurl() {
			return appActionurl;
		}
		public void setAppActionurl(String appActionurl) {
			this.appActionurl = appActionurl;
		}
		
		public String getAppImageurl() {
			return appImageurl;
		}
		public void setAppImageurl(String appImageurl) {
			this.appImageurl = appImageurl;
		}
			
	}

	
}
