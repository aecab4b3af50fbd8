/*
 * Constants shared across the app: message ids, delays, storage paths, server endpoints, language
 * codes, media extensions, intent extra keys, flag state strings, page size and a broadcast
 * action. The storage paths are computed once, at class load, from
 * Environment.getExternalStorageDirectory(), so they stay fixed for the life of the process. Each
 * endpoint is built from BASE_URL plus an "op" query value, and most also add the VERSION suffix.
 */
package com.hj.kubalib.util;

import android.os.Environment;

import java.io.File;

public class Config {
    /** 外部程序反馈私信标记 */
    public static final int MESSAGE_ID = 1989;
    /** 外部为转入库吧发私信提供标记 */
    public static final int ALERT_ID = 1987;

    /** 免打扰时间标记 */
    public static final long DELAY = 0L;
    /** 首页新消息提醒时间间隔标记 */
    public static final long SLIDE_DELAY = 500; // 500ms
    /** 在线音频根目录. */
    public static final String APP_ROOT_PATH = Environment.getExternalStorageDirectory() + File.separator + "HJApp" + File.separator + "dictation" + File.separator;
    /** 媒体资源保存文件夹. */
    public static final String APP_MEDIA_DIRNAME = "mediaRes";
    /** 图片保存文件夹. */
    public static final String APP_IMAGES_DIRNAME = "images";
    /** 下载资源保存地址. */
    public static final String APP_DATA_FULLPATH = APP_ROOT_PATH + "data";
    /** 媒体资源保存地址. */
    public static final String APP_MEDIA_FULLPATH = APP_ROOT_PATH + APP_MEDIA_DIRNAME;
    /** 媒体文件的缓存的文件夹名 */
    public static final String APP_KUBA_MEDIAPATH = Environment.getExternalStorageDirectory() + File.separator + "HJApp" + File.separator+"KuBaLib";
    /** 图片保存地址. */
    public static final String APP_IMAGES_FULLPATH = APP_ROOT_PATH + APP_IMAGES_DIRNAME;
    /**
     * Ends with a separator, so file names can be appended directly. APP_KUBA_MEDIAPATH and the
     * *_FULLPATH values have no trailing separator.
     */
    public static final String SDPATH = Environment.getExternalStorageDirectory() + File.separator;
	/** 版本号 */
	private static final String VERSION = "&version=3";
	/**
	 * VERSION begins with "&" because it always follows the "?op=" parameter. For example,
	 * GET_TOP_CATES becomes BASE_URL + "?op=TopicCates&version=3".
	 */
	private static final String BASE_URL = "http://media.example/api/Mobile.ashx/";
    /**听写数据类别. */
    public static final String GET_TOP_CATES = BASE_URL + "?op=TopicCates" + VERSION;
    /**听写数据类别下数据. */
    public static final String GET_SECOND_LEVEL_PROGRAMS_LIST = BASE_URL + "?op=GetTopicsCateList" + VERSION;
    /**听写数据列表. */
    public static final String GET_PROGRAMS_LIST = BASE_URL + "?op=GetTopics" + VERSION;
    public static final String GET_LATEST_LISTEN_LIST = BASE_URL + "?op=GetListenList3" + VERSION;
    public static final String GET_LISTEN_DETAIL = BASE_URL + "?op=GetListen3" + VERSION;
    /**
     * This endpoint and GET_LISTEN_DETAIL_INFO carry no VERSION suffix, so their requests go
     * without the version parameter.
     */
    public static final String GET_LISTEN_DETAIL2 = BASE_URL + "?op=GetListen";
    public static final String GET_LISTEN_DETAIL_INFO = BASE_URL + "?op=GetListenInfo";
    public static final String GET_LISTEN_LIST_FROM_PRO = BASE_URL + "?op=GetListenArticleList" + VERSION;
    public static final String GET_PROGRAM_DETAIL = BASE_URL + "?op=GetTopicDetailByProgramId" + VERSION;
    public static final String DISSUB_PRO = BASE_URL + "?op=DisSubTopic" + VERSION;
    public static final String SUB_PRO = BASE_URL + "?op=SubTopicNew" + VERSION;
    public static final String IS_SUB_PRO = BASE_URL + "?op=MenuIsSub" + VERSION;
    /** 我的节目列表. */
    public static final String GET_MY_PROGRAMS_LIST = BASE_URL + "?op=GetMyMenuList" + VERSION;
    public static final String GET_USER_LISTEN_LIST = BASE_URL + "?op=GetUserListenList3" + VERSION;
    public static final String SEARCH_PROGRAMS = BASE_URL + "?op=SearchTopic" + VERSION;
    /**绑定地址*/
    public static String BIND_URL = "http://account.example/outapp/binds/bind/mobile.aspx";
    /**判断是否绑定过地址*/
    public static final String ISBIND_URL = "http://account.example/outapp/handle/mobile.ashx";
    /**统计地址*/
    public static final String TONGJI_URL = "http://portal.example/app/api/client_Utility.ashx";
    /**
     * Short language codes kept as plain strings; comparisons must match them exactly, including
     * case.
     */
    public final static String DE = "de";
    public final static String KR = "kr";
    public final static String SP = "sp";
    public final static String FR = "fr";
    public final static String EN = "en";
    public final static String JP = "jp";
    /**
     * Two media extensions are kept, ".mp3" and ".hjmp3", so code that looks for media files can
     * test both.
     */
    public static final String MEDIA_OLD_EXT = ".mp3";
    public static final String MEDIA_EXT = ".hjmp3";
    /**
     * Extra keys for passing data between screens; sender and receiver must use the same string.
     */
    public static final String EXTRA_ITEM_LIST = "item_list";
    public static final String EXTRA_ITEM_DETAIL = "item_detail";
    public static final String EXTRA_ITEM_POSITON = "item_position";
	public static final boolean inMyOpinion = true;
	public static final String SOURCE = "a_txk";
	public static final String REGISTER_SOURCE = "a_txk";
	public static final String APPTYPE = "57";
	/** 四个状态:红色,无花型,三角型和"使能"效果。 */
	public static final String FLAG_TWO = "two_flag";
	/**
	 * The flag states are plain strings, so a caller that compares them must use these exact
	 * values.
	 */
	public static final String FLAG_ONE = "only_flag_a";
	public static final String FLAG_NONE = "no_flag";
	public static final String FLAG_DISENABLED = "disabled";
	
	public static final String ALL				   = "all";
	public static final int PAGE_SIZE = 10;
	/** 当前是否是谷歌渠道. */
	private static final boolean IS_GOOGLE_PLAY = false;

	/**
	 * Broadcast action string; a sender and a receiver match only if both use this exact text.
	 */
	public static final String SETTING_LANGUAGE_RECIVER = "android.intent.action.hjdictation.language.setting";
	
	//服务器端更新
	public static final String UPGRADEURL = "http://portal.example/app/api/mobile_Update.ashx?action=update&appname=a_txk"; 
}
