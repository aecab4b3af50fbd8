/*
 * Gson model of the ad response: a status, a message and a content block. The content describes
 * one ad and its array of app entries. Each field is filled from the JSON key named in its
 * SerializedName annotation.
 */
package com.hj.adwall.data;

import com.google.gson.annotations.SerializedName;

/**
 * 广告信息的实体对象
 */
public class SpreadReceiveData {

	@SerializedName("status")
	private int status;
	@SerializedName("message")
	private String message;
	@SerializedName("content")
	private Content content;

	public int getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	public Content getContent() {
		return content;
	}

	/**
	 * Field types control how missing keys show up: the Boolean fields become null, while the int
	 * fields become 0.
	 */
	public class Content {
		@SerializedName("ad_name")
		private String ad_name;
		@SerializedName("ad_existappisdisplay")
		private Boolean ad_existappisdisplay;
		@SerializedName("ad_israndom")
		private Boolean ad_israndom;
		@SerializedName("ad_type")
		private int ad_type;
		@SerializedName("ad_haschange")
		private Boolean ad_haschange;// 判断广告列表是否有更新
		@SerializedName("ad_id")
		private int ad_id;
		@SerializedName("ad_begintime")
		private String ad_begintime;
		@SerializedName("ad_endtime")
		private String ad_endtime;
		@SerializedName("ad_lastupdate")
		private String ad_lastupdate;
		/**
		 * Holds null, not an empty array, when the key is absent.
		 */
		@SerializedName("ad_app_list")
		private AppListItem[] ad_app_list;

		public String getAd_name() {
			return ad_name;
		}

		public AppListItem[] getAd_app_list() {
			return ad_app_list;
		}

		public int getAd_type() {
			return ad_type;
		}

		public String getAd_begintime() {
			return ad_begintime;
		}

		public String getAd_endtime() {
			return ad_endtime;
		}

		public Boolean getAd_existappisdisplay() {
			return ad_existappisdisplay;
		}

		public Boolean getAd_israndom() {
			return ad_israndom;
		}

		public String getAd_lastupdate() {
			return ad_lastupdate;
		}

		public Boolean getAd_haschange() {
			return ad_haschange;
		}

		public int getAd_id() {
			return ad_id;
		}

	}

	/**
	 * One app shown in the ad. app_actiontype selects what acting on it does, using the constants
	 * below.
	 */
	public class AppListItem {

		/**
		 * Matching values for app_actiontype: 0 does nothing, 1 downloads an APK, and 2 opens
		 * app_actionurl.
		 */
		public static final int ACTIONTYPE_NO_ACTION = 0;
		public static final int ACTIONTYPE_DOWNLOADAPK = 1;
		public static final int ACTIONTYPE_OPEN_URL = 2;

		@SerializedName("app_name")
		private String app_name;
		@SerializedName("app_iconurl")
		private String app_iconurl;
		@SerializedName("app_title")
		private String app_title;
		@SerializedName("app_scheme")
		private String app_scheme;
		@SerializedName("app_imageurl")
		private String app_imageurl;
		/**
		 * A Long wrapper, so this is null when the count is absent.
		 */
		@SerializedName("app_downnum")
		private Long app_downnum;
		@SerializedName("app_filesize")
		private float app_filesize;
		@SerializedName("app_actiontype")
		private int app_actiontype;
		@SerializedName("app_actionurl")
		private String app_actionurl;
		@SerializedName("app_orderby")
		private int app_orderby;
		@SerializedName("app_summary")
		private String app_summary;

		@SerializedName("package_name")
		private String package_name;
		@SerializedName("app_slogan")
		private String app_slogan;

		public String getApp_name() {
			return app_name;
		}

		public String getApp_title() {
			return app_title;
		}

		public String getApp_imageurl() {
			return app_imageurl;
		}

		public float getApp_filesize() {
			return app_filesize;
		}

		public int getApp_actiontype() {
			return app_actiontype;
		}

		public String getApp_actionurl() {
			return app_actionurl;
		}

		public int getApp_orderby() {
			return app_orderby;
		}

		public String getApp_iconurl() {
			return app_iconurl;
		}

		public Long getApp_downnum() {
			return app_downnum;
		}

		public String getApp_summary() {
			return app_summary;
		}

		public String getApp_scheme() {
			return app_scheme;
		}
		
		public String getPackage_name() {
			return package_name;
		}
		
		public String getApp_slogan(){
			return app_slogan;
		}
	}

}
