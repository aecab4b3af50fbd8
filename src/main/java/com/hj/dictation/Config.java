/*
 * Central constants for the app: API endpoint URLs built from one base address, language codes,
 * media file extensions, storage paths under external storage, notification IDs, paging size and
 * intent keys. All values are fixed when the class is first loaded, so the storage paths reflect
 * the external storage directory at that moment. BIND_URL is the only one that can change
 * afterwards.
 */
package com.hj.dictation;

import android.os.Environment;

import java.io.File;

public class Config {
	public static final boolean inMyOpinion = true;

	private static final boolean IS_GOOGLE_PLAY = false;

	/**
	 * Every endpoint below appends its query to this base, e.g. GET_LATEST_LISTEN_LIST becomes the
	 * base followed by "?op=GetListenList3&version=3".
	 */
	private static final String BASE_URL = "http://api.listen-app.example/api/Mobile.ashx/";
	/* 版本号 */
	private static final String VERSION = "&version=3";
	public static final String GET_LATEST_LISTEN_LIST = BASE_URL + "?op=GetListenList3" + VERSION;

	public static final String GET_USER_LISTEN_LIST = BASE_URL + "?op=GetUserListenList3" + VERSION;

	public static final String GET_LISTEN_DETAIL = BASE_URL + "?op=GetListen3" + VERSION;

	/**
	 * GET_LISTEN_DETAIL2 and GET_LISTEN_DETAIL_INFO carry no version parameter, unlike the other
	 * listen endpoints.
	 */
	public static final String GET_LISTEN_DETAIL2 = BASE_URL + "?op=GetListen";

	public static final String GET_LISTEN_DETAIL_INFO = BASE_URL + "?op=GetListenInfo";
    public static final String GET_LISTEN_LIST_FROM_PRO = BASE_URL+"?op=GetListenArticleList"+VERSION;
	
	public static final String EN = "en";
	public static final String JP = "jp";
	public static final String KR = "kr";
	public static final String DE = "de";
	public static final String FR = "fr";
	public static final String ALL = "all";
	public static final String SP = "sp";

	public static final String MEDIA_OLD_EXT = ".mp3";
	public static final String MEDIA_EXT = ".hjmp3";

	public static final String FLAG_ONE = "only_flag_a";
	public static final String FLAG_TWO = "two_flag";
	public static final String FLAG_DISENABLED = "disabled";
	public static final String FLAG_NONE = "no_flag";

	/**
	 * Evaluated once at class load; it ends with a separator so folder names can be concatenated
	 * directly.
	 */
	public static final String SDPATH = Environment.getExternalStorageDirectory() + File.separator;
	/* app根目录 */
	public static final String APP_ROOT_PATH = SDPATH + "HJApp" + File.separator + "dictation" + File.separator;
	public static final String APP_MEDIA_DIRNAME = "mediaRes";
	/**
	 * Built from APP_ROOT_PATH, e.g. the external storage path followed by
	 * HJApp/dictation/mediaRes; these full paths have no trailing separator, so callers must add
	 * one before appending a file name.
	 */
	public static final String APP_MEDIA_FULLPATH = APP_ROOT_PATH + APP_MEDIA_DIRNAME;
	public static final String APP_IMAGES_DIRNAME = "images";
	public static final String APP_IMAGES_FULLPATH = APP_ROOT_PATH + APP_IMAGES_DIRNAME;

	public static final String APP_DATA_FULLPATH = APP_ROOT_PATH + "data";

	/**
	 * Not final, unlike its neighbours, so it can be reassigned at runtime and every reader sees
	 * the latest value.
	 */
	public static String BIND_URL = "http://app.listen-app.example/outapp/binds/bind/mobile.aspx";

	public static final String ISBIND_URL = "http://app.listen-app.example/outapp/handle/mobile.ashx";

	public static final String UPGRADEURL = "http://stats.listen-app.example/app/api/mobile_Update.ashx?action=update&appname=a_txk";

	// Notification & Alert
	public static final int MESSAGE_ID = 1989;
	public static final int ALERT_ID = 1987;

	public static final int PAGE_SIZE = 10;
	/**
	 * Same value as REGISTER_SOURCE and as the appname parameter in UPGRADEURL.
	 */
	public static final String SOURCE = "a_txk";

	public static final String REGISTER_SOURCE = "a_txk";
	public static final String APPTYPE = "57";
	public static final String TONGJI_URL = "http://stats.listen-app.example/app/api/client_Utility.ashx";

	/**
	 * The program endpoints follow the same base, op and version pattern as the listen endpoints.
	 */
	public static final String GET_PROGRAMS_LIST = BASE_URL + "?op=GetTopics" + VERSION;
	public static final String GET_MY_PROGRAMS_LIST = BASE_URL + "?op=GetMyMenuList" + VERSION;
	/* 订阅 */
	public static final String SUB_PRO = BASE_URL + "?op=SubTopicNew" + VERSION;
	// 是否已订阅
	public static final String IS_SUB_PRO = BASE_URL + "?op=MenuIsSub" + VERSION;

	/* 多频道 */
	public static final String GET_TOP_CATES = BASE_URL + "?op=TopicCates" + VERSION;
	public static final String GET_SECOND_LEVEL_PROGRAMS_LIST = BASE_URL + "?op=GetTopicsCateList" + VERSION;
	public static final String SEARCH_PROGRAMS = BASE_URL + "?op=SearchTopic" + VERSION;
	public static final String GET_PROGRAM_DETAIL = BASE_URL + "?op=GetTopicDetailByProgramId" + VERSION;
	public static final String DISSUB_PRO = BASE_URL + "?op=DisSubTopic" + VERSION;

	// intent action
	public static final String SETTING_LANGUAGE_RECIVER = "android.intent.action.hjdictation.language.setting";
	// intent key or flag
	public static final String EXTRA_ITEM_DETAIL = "item_detail";
	public static final String EXTRA_ITEM_LIST = "item_list";
	public static final String EXTRA_ITEM_POSITON = "item_position";
	public static final long DELAY = 0;
	public static final long SLIDE_DELAY = 500;

}
