/*
 * Gathers shared cache limits, preference keys, request parameter names, type and mode codes and
 * unit names used across the DSP package. Every member is a static constant, so the class serves
 * only as a namespace.
 */
package com.quavivik.dsp.action;

import com.quavivik.common.cache.FileUtil;
import com.quavivik.framework.app.AppManager;

public class DspConstants {

	
	/**
	 * Built once when the class is first loaded, using the context AppManager returns at that
	 * moment. The path ends in a slash, so file names can be appended directly.
	 */
	public static final String CACHE_DIR = FileUtil.getAppCachePath(AppManager.getInstance().getContext()) + "/dsp/";
	
	/**
	 * 24 × 60 × 60 × 1000 = 86,400,000. This still fits in an int, but multiplying it by 25 or
	 * more days passes 2,147,483,647, so widen it to long before scaling.
	 */
	public static final int ONE_DAY_MILLIS = 86400000; // a day ,毫秒单位 
	public static final int MAX_CACHE_COUNT = 2000;

	public static final String PROJECT_NAME = "project_dsp";//项目名称
	public static final String KEY_UPDATE = "update"; 
	public static final String KEY_REQUEST = "request"; 
	public static final String KEY_MERGE_TEMPLATE = "merge_template"; 

	public static final String KEY_MERGE_TIME = "merge_time"; 
	public static final String KEY_BULB_IMAGE_URL = "bulb_image_url";
	
	/**
	 * The type codes are declared out of numeric order, so compare against their values rather
	 * than the order of the declarations.
	 */
	public static final int TYPE_ONE = 1;
	public static final int TYPE_THREE = 3;
	public static final int TYPE_FOUR = 4;
	public static final int TYPE_TWO = 2;
	public static final int TYPE_FIVE = 5;
	/**
	 * This is the same separator that closes CACHE_DIR.
	 */
	public static final String PATH_SEPARATOR = "/";
	public static final int MODE_TWO = 2;
	public static final int MODE_ONE = 1;

	// 球灯的不同链接
	public static final String BULB_LINK_B1 = "b1";
	public static final String BULB_LINK_B2 = "b2";
	public static final String BULB_LINK_B3 = "b3";
	public static final String BULB_LINK_B4 = "b4";
	// Dsp接口的参数
	public static final String PARAM_BE = "be";
	public static final String PARAM_BF = "bf";
	public static final String PARAM_BG = "bg";
	public static final String PARAM_BH = "bh";
	public static final String PARAM_BI = "bi";
	public static final String PARAM_BJ = "bj";
	public static final String PARAM_BL = "bl";
	public static final String PARAM_BM = "bm";
	public static final String PARAM_BN = "bn";
	public static final String PARAM_BO = "bo";
	public static final String PARAM_BP = "bp";
	public static final String PARAM_BQ = "bq";
	public static final String PARAM_BR = "br";
	public static final String PARAM_BS = "bs";
	public static final String PARAM_BT = "bt";
	public static final String PARAM_BW = "bw";
	public static final String PARAM_MT = "mt";
	public static final String PARAM_BX = "bx";
	public static final String PARAM_PLATFORM = "platform";
	public static final String PARAM_RESOLUTION = "resolution";
	public static final String PARAM_SID = "sId";
	public static final String KEY_DYNAMIC_TEMPLATE_ALL = "dynamic_template_all";
	public static final String KEY_DYNAMIC_TEMPLATE_ALL_API_TIME = "dynamic_template_all_api_time";
	public static final String KEY_CACHE = "cache";
	public static final String KEY_FROM = "from";
	public static final String VALUE_LAUNCH = "launch";
	public static final String VALUE_BACKGROUND = "background";
	public static final String KEY_IMG_SOURCE = "img_source";
	public static final String KEY_INS = "ins";
	
	public static final String KEY_PRELOAD = "preload";
	//手机分辨率的参数 0. 本地尺寸  1.DIP 2.DP 3.SP 4.PX
	public static final int RESOLUTION_LOCAL = 0;
	public static final int RESOLUTION_DIP = 1;
	public static final String UNIT_DIP = "dip";
	public static final String UNIT_DP = "dp";
	public static final String UNIT_SP = "sp";
	public static final String UNIT_PX = "px";
	
	
}
