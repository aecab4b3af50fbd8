/*
 * Gson request body for fetching ads. The action is always "appadvert", and a nested data block
 * carries the platform, the advert type, app info, the package name and a timestamp. Platform and
 * advert type have no setters, so every SubData reports Android and the ad wall type.
 */
package com.hj.adwall.data;

import com.google.gson.annotations.SerializedName;

public class SpreadSubmitData {
	/**
	 * Values for the platform field, which is always set to PLATFORM_ANDROID below.
	 */
	public static final int PLATFORM_ANDROID = 1;
	public static final int PLATFORM_IOS = 2;
	public static final int ADVERT_TYPE_AD_WALL_BINNER = 1;
	public static final int ADVERT_TYPE_AD_WALL = 2;
	public static final int ADVERT_TYPE_AD_BOTTOM_BANNER = 3;
	public static final int ADVERT_TYPE_AD_INSERT = 4;

	@SerializedName("action")
	private String action;
	@SerializedName("data")
	private SubData data;

	/**
	 * This is an inner class, so creating one outside the outer class needs an existing
	 * SpreadSubmitData instance.
	 */
	public class SubData {
		@SerializedName("platform")
		private int platform;
		@SerializedName("advert_type")
		private int advert_type;
		@SerializedName("app_info")
		private String app_info;
		@SerializedName("package_name")
		private String package_name;
		@SerializedName("time_stamp")
		private String time_stamp;

		public String getPackage_name() {
			return package_name;
		}

		public void setPackage_name(String package_name) {
			this.package_name = package_name;
		}

		public String getApp_info() {
			return app_info;
		}

		public void setApp_info(String app_info) {
			this.app_info = app_info;
		}

		public int getPlatform() {
			return platform;
		}

		public int getAdvert_type() {
			return advert_type;
		}

		public String getTime_stamp() {
			return time_stamp;
		}

		public void setTime_stamp(String time_stamp) {
			this.time_stamp = time_stamp;
		}
		public SubData() {
			platform = PLATFORM_ANDROID;
			advert_type = ADVERT_TYPE_AD_WALL;
		}
	}

	/**
	 * Fills in the data block with its defaults, so callers only need to set app info, package
	 * name and timestamp.
	 */
	public SpreadSubmitData() {
		data = new SubData();
		action = "appadvert";
	}

	public String getAction() {
		return action;
	}

	public SubData getData() {
		return data;
	}

	public void setData(SubData data) {
		this.data = data;
	}

}
