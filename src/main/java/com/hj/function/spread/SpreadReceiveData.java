/*
 * Gson model of the ad server's reply: a status, a message and a Content that holds a list of
 * AppListItem. SpreadThread parses the whole reply, then serialises only the content back to JSON.
 * That string is cached under "spread_ad_content" and passed to SpreadActivity, which parses it
 * directly as Content. Each field maps to its JSON key through SerializedName, so renaming a Java
 * field leaves the wire format unchanged.
 */
package com.hj.function.spread;

import com.google.gson.annotations.SerializedName;

public class SpreadReceiveData {
	/**
	 * SpreadThread accepts a reply only when this is 0.
	 */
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
	 * SpreadActivity picks a random entry from ad_app_list and reads ad_existappisdisplay.
	 * SpreadThread stores ad_lastupdate, which becomes the next request's time_stamp.
	 */
	public class Content {
		@SerializedName("ad_name")
		private String ad_name; 	//:"广告标题",
		@SerializedName("ad_app_list")
		private AppListItem[] ad_app_list; //:[{SpreadReceiveData.AppListItem}] 广告中的应用列表
		@SerializedName("ad_type")
		private int ad_type;    //:(int)广告类型
		@SerializedName("ad_begintime")
		private String ad_begintime;   // :"yyyy-MM-dd hh:mm:ss", //开始时间
		@SerializedName("ad_endtime")
		private String ad_endtime;   // :"yyyy-MM-dd hh:mm:ss", //结束时间
		/**
		 * A boxed Boolean, so a missing key leaves null rather than false.
		 */
		@SerializedName("ad_existappisdisplay")
		private Boolean ad_existappisdisplay;  //: true/false, //已安装应用是否显示
		@SerializedName("ad_israndom")
		private Boolean ad_israndom;       //: true/false, //应用之间是否随机显示
		@SerializedName("ad_lastupdate")
		private String ad_lastupdate;      //："yyyy-MM-dd hh:mm:ss",    //最后更新时间
    	@SerializedName("ad_haschange")
		private Boolean ad_haschange;      //: true/false, //广告是否发生更改
    	/**
    	 * Together with ad_type, this is sent with every analytics event.
    	 */
    	@SerializedName("ad_id")
		private int ad_id;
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
	 * One advertised app. The last URL segment of app_imageurl names the cached image,
	 * package_name is used for the installed check, and app_actionurl is either downloaded or
	 * viewed.
	 */
	public class AppListItem {
		
		//  "app_name" //app名称
		@SerializedName("app_name")
		private String app_name;
		//  "app_title" //app标题
		@SerializedName("app_title")
		private String app_title;
		//  "app_imageurl" //广告大图
		@SerializedName("app_imageurl")
		private String app_imageurl;
		//  "app_filesize" //应用大小
		@SerializedName("app_filesize")
		private float app_filesize;
		//  "app_actiontype" //动作类型
		@SerializedName("app_actiontype")
		private int app_actiontype;
		//  "app_actionurl" //应用下载url或网页url
		@SerializedName("app_actionurl")
		private String app_actionurl;
		//  "app_orderby" //排序号
		@SerializedName("app_orderby")
		private int app_orderby;
		//  "app_iconurl" //品牌iconUrl
		@SerializedName("app_iconurl")
		private String app_iconurl;
		//  "app_downnum" //下载数量
		@SerializedName("app_downnum")
		private Long app_downnum;
		//  "app_summary" //app简介
		@SerializedName("app_summary")
		private String app_summary;
		//  "app_scheme" //app scheme
		@SerializedName("app_scheme")
		private String app_scheme;
        //  "package_name" //app包名
		@SerializedName("package_name")
		private String package_name;
		//  "app_slogan" //广告语
		@SerializedName("app_slogan")
		private String app_slogan;
		
		/**
		 * SpreadActivity compares only against ACTIONTYPE_NO_ACTION; whether a URL is downloaded
		 * or opened depends on its .apk suffix, not on these values.
		 */
		public static final int ACTIONTYPE_NO_ACTION = 0;
		public static final int ACTIONTYPE_DOWNLOADAPK = 1;
		public static final int ACTIONTYPE_OPEN_URL = 2;
		
		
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
		public String getApp_slogan() {
			return app_slogan;
		}
	
	}
	
}
