/*
 * Request body for the ad update, which Gson serialises as a "data" object plus action
 * "appadvert". The constructor creates the SubData, so callers fill it through getData() rather
 * than building their own. Platform is fixed to Android and the advert type to insert.
 * SpreadThread sets the package name, the time stamp and the app info.
 */
package com.hj.function.spread;

import com.google.gson.annotations.SerializedName;

public class SpreadSubmitData {
	public final static int PLATFORM_ANDROID = 1;
	public final static int PLATFORM_IOS = 2;
	
	/**
	 * SubData always uses ADVERT_TYPE_AD_INSERT, since it has no setter for the type.
	 */
	public final static int ADVERT_TYPE_AD_WALL_BINNER = 1;
	public final static int ADVERT_TYPE_AD_WALL = 2;
	public final static int ADVERT_TYPE_AD_BOTTOM_BANNER = 3;
	public final static int ADVERT_TYPE_AD_INSERT = 4;

	@SerializedName("data")
	private SubData data;
	@SerializedName("action")
	private String action;
	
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

	public class SubData {
		@SerializedName("package_name")
		private String package_name;
		@SerializedName("platform")
		private int platform;
		@SerializedName("advert_type")
		private int advert_type;
		/**
		 * Holds the server's last ad_lastupdate, read back from preferences.
		 */
		@SerializedName("time_stamp")
		private String time_stamp;
		/**
		 * Carries a user-agent string: the one passed to SpreadThread, or SpreadUtils' default.
		 */
		@SerializedName("app_info")
		private String app_info;
		
		public SubData(){
			platform = PLATFORM_ANDROID;
			advert_type = ADVERT_TYPE_AD_INSERT;
		}
				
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
		
	}
	
	
}
